package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

/**
 * Dialog screen with scrolling text, an ad banner and Yes/No soft keys.
 */
public final class MenuCanvas extends Canvas {

  public MainMenuCanvas mainMenu;
  protected ScrollTextBox helpScreen;
  public QuizCanvas quiz;
  private boolean needsLayout = false;


  /**
   * Creates the dialog screen.
   */
  public MenuCanvas(MainMenuCanvas mainMenu) {
    super();
    setFullScreenMode(true);
    this.mainMenu = mainMenu;
    // Each dialog creates one QuizCanvas here and reuses it every time Yes is pressed.
    quiz = new QuizCanvas(this);
  }

  /** Sets the help text displayed when the canvas is opened. */
  public final void setHelpText(String helpMessage) {
    // Real text loses the height of the soft-key image and the ad banner, while the placeholder
    // gets the full height. ImageLoader.lskrskImage must already be loaded.
    if (helpMessage.length() > 1)
      helpScreen =
          new ScrollTextBox(helpMessage, getWidth(),
                            getHeight() - (ImageLoader.lskrskImage.getHeight() + AdBanner.getHeight()));
    else
      helpScreen =
          new ScrollTextBox("No Help file found", getWidth(), getHeight());
  }

  /** Paints the canvas contents, including the ad banner. */
  public final void paint(Graphics g) {
    g.setFont(AppResources.monoSmall);
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());
    helpScreen.paint(g);

    g.setColor(0xffffff);
    g.setFont(AppResources.monoSmallBold);

    g.setFont(AppResources.monoSmall);

    g.setClip(0, 0, getWidth(), getHeight());
    // The banner is laid out again on every paint and sits just above the soft-key bar, which is
    // one small bold line high.
    AdBanner.setup(getWidth(),getHeight(),2,getHeight()-AppResources.monoSmallBold.getHeight());
    AdBanner.setColor(0x0B3D83);
    AdBanner.setFocus(false);
    AdBanner.paint(g);

    String right = " No";
    String left = " Yes";

    g.setClip(0, 0, getWidth(), getHeight());
    // Labels of one character or less count as absent, which is why both carry a leading space.
    if(left.length() > 1 || right.length() > 1){
      g.setColor(0x0B3D83);
      g.fillRect(0,getHeight()- AppResources.monoSmallBold.getHeight(),getWidth(), AppResources.monoSmallBold.getHeight());
      g.setColor(0xffffff);
      g.setFont(AppResources.monoSmallBold);
      if(left.length() > 1)
        g.drawString(left, 0, getHeight(),Graphics.LEFT| Graphics.BOTTOM);
      if(right.length() > 1)	
        g.drawString(right, getWidth(),getHeight() ,Graphics.RIGHT| Graphics.BOTTOM);
      g.setFont(AppResources.monoSmall);
    }

  }

  /** Clears the layout flag when the size changes. */
  protected final void sizeChanged(int newWidth, int newHeight) {
    needsLayout = false;
  }

  /** Handles scrolling, hiding the ad banner and the soft keys. */
  public final void keyPressed(int keyCode) {
    helpScreen.handleKey(keyCode);
    // -5: select key, -7: right soft key, -6: left soft key
    if (keyCode == -5 || keyCode == KEY_NUM5) {
      if(AdBanner.isVisible())
      {
        AdBanner.hide();
      }
    } else if (keyCode == -7) {
      mainMenu.resetGame();
    } else if (keyCode == -6) {
      // Yes starts the timer and resets the quiz state before the quiz screen is shown.
      quiz.startTimer();
      quiz.resetMembers();

      mainMenu.owner.midlet.showScreen(quiz);

    }

    repaint();
  }


}
