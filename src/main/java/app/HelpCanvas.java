/*
 * Full-screen help page: a ScrollTextBox built by setHelpText fills a black background and handles
 * scrolling keys, and a bold "Back" label sits in the bottom-right corner. The right soft key
 * returns to the main menu through resetGame.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Simple screen showing help text.
 */
public final class HelpCanvas extends Canvas {

	private MainMenuCanvas mainMenu;
	private ScrollTextBox helpScreen;
	private boolean needsLayout = false;
	/**
	 * Creates the help screen.
	 */
	public HelpCanvas(MainMenuCanvas mainMenu) {
		this.mainMenu = mainMenu;
		setFullScreenMode(true);
	}
	
	
	/**
	 * Must run before the first paint or key event, since both use helpScreen. A message of zero
	 * or one character gets the fallback text instead.
	 */
	public final void setHelpText(String helpMessage)
	{
		if(helpMessage.length() > 1)
			helpScreen = new ScrollTextBox(helpMessage,getWidth(),getHeight());
		else
			helpScreen = new ScrollTextBox("No Help file found",getWidth(),getHeight());
	}

	public final void paint(Graphics g) {
		g.setFont(AppResources.monoSmall);
		g.setColor(0);
		g.fillRect(0, 0, getWidth(),getHeight());
		helpScreen.paint(g);
		g.setColor(255, 255, 255);
		g.setFont(AppResources.monoSmallBold);
		g.setClip(0, 0, getWidth(), getHeight());
		g.drawString("Back", getWidth(), getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
		g.setFont(AppResources.monoSmall);

	}

	protected final void sizeChanged(int newWidth, int newHeight) {
		needsLayout = false;
	}

	public final void keyPressed(int keyCode) {
		helpScreen.handleKey(keyCode);
		// -7: right soft key
		if (keyCode == -7) {

			mainMenu.resetGame();
		}
		repaint();
	}
}
