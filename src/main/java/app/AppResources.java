package app;

import javax.microedition.lcdui.Font;

/**
 * Resources shared across the entire application.
 *
 * Contains constant {@link Font} instances and static arrays for main menu items
 * and statistics labels. Other classes access these via static references.
 */
public final class AppResources {
  /** Small monospaced font used throughout the UI. */
  public static Font monoSmall =
      Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                   Font.SIZE_SMALL);

  /** Small bold monospaced font for headings. */
  public static Font monoSmallBold =
      Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                   Font.SIZE_SMALL);

  /** Medium sized monospaced font. */
  public static Font monoMedium =
      Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                   Font.SIZE_MEDIUM);

  /** Medium bold monospaced font for emphasis. */
  public static Font monoMediumBold =
      Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
                   Font.SIZE_MEDIUM);


  /**
   * Labels of the main menu items.
   */
  public static final String[] menuItems ={ "Play","Score","Free Apps","About","Help","Exit"};
  
  /** Labels for summary statistics drawn after a game ends. */
  public static final String[] statLabels =
		  {"Total Questions: ","Correct Answers: ","Not Attempted: ","Remaining Life: ","Bonus Point: ","Total Score: "};
}
