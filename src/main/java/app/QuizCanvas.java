/*
 * Runs a timed four-option quiz on a full-screen canvas. A background thread fetches one question
 * set over HTTP and parses it into XmlParser's static vectors, and fetchQuiz copies the first
 * question into questionLines, answers and correctAnswer. paint picks one screen from shared flags
 * (showingFact, roundOver, animating, noData, gameLost) and draws the share or menu confirmation
 * dialog on top. keyPressed moves the selection, locks in an answer or scrolls, while tick counts
 * the question's time and the blink after an answer before calling nextQuestion. When a set runs
 * out, a fact page and a summary follow, and the left key loads the next set; animating and
 * showingFact are static, so all instances share them.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.AdBanner;

/*
 * An extension of canvas which provides gameplay features.
 * 
 * Quiz data is loaded from the webservice in a worker thread.
 */


public final class QuizCanvas extends Canvas {

	//Play dialog that created this Canvas
    protected MenuCanvas playDialog;

    /**
     * Built with this canvas; what it parses is read back through XmlParser's static fields
     * (questions, option1..option4, correctOptions, fact, totalSets).
     */
    private XmlParser xmlParser;
    /**
     * Its fetch result is the raw response body that fetchQuiz checks for a leading "<root>" tag.
     */
    private HttpFetcher fetcher;
    private ScoreForm scoreForm;
    /**
     * Rebuilt from the set number on every fetchQuiz call and used only for the fetch and the log
     * line.
     */
    private String quizUrl = "";
 
    /**
     * One-based number of the set to request; handleLeftKey increments it and wraps it back to 1
     * once it exceeds XmlParser.totalSets.
     */
    private int quizSet = 1;
    /**
     * Zero-based index shared by all of XmlParser's parallel vectors.
     */
    private int questionNumber = 0;
    /**
     * Raised only by a timeout in drawTimerBar; wrong answers cost a life but do not count here.
     */
    private int missedCount = 0;
    /**
     * Adds up the unused time of each correct answer; the summary shows it and handleLeftKey adds
     * it to score when the next set starts.
     */
    private int bonus = 0;
    private int correctAnswers = 0;
    
    //Flag used to disable Rendering of LoadingScreen Animation
    private static boolean animating = true;

    //Flag used to disable continuous painting of Fact Screen
    private static boolean showingFact = false;

    //used to render questions with options dynamically
    private int textY = AppResources.monoMediumBold.getHeight()+5;
    /**
     * Left x of the question text, the answer rows and the reset position of scrollX.
     */
    private int margin = 2;
    /**
     * Index into ImageLoader.animationFrames; each paint that animates wraps it to 0 once it
     * passes 9, then advances it by one.
     */
    private int frameIndex = 0;
    /**
     * Highlighted answer row, kept in 0..3 by the up and down handlers.
     */
    private int selectedIndex = 0;
    /**
     * X of the highlighted row's button and text; paint moves it left for answers too wide to fit,
     * so they scroll like a marquee.
     */
    private int scrollX = 0;
    /**
     * Reaching 0 ends the game, either from a timeout in drawTimerBar or in tick after a wrong
     * answer has blinked.
     */
    private int lives = 3;
    private int score = 0;
    private boolean needsLayout = false;
    
    //used to manage question expiry
    private int timeLimit = 30;//in seconds
    /**
     * Set in resetMembers from the ball image height; the status bar sits above it and the
     * question text below it.
     */
    private int barY = 0;
    private int barHeight = 0;
    /**
     * Counted by tick only while no answer is locked; it drives the timer bar fill, the timeout
     * and the score of a correct answer.
     */
    private int elapsedTicks = 0;

    //used to manage questions rendering
    private String[] questionLines;
    private String[] answers;
    /**
     * One-based option number kept as text and parsed on use, so "3" points at answers[2].
     */
    private String correctAnswer;
    /**
     * Wrapped fact text shown after the last question of a set.
     */
    private String[] factLines;

    //used to handle things if network could get lost during question loads
    private boolean noData = false;
    
    //used in to manage vertical scrolling
    private int contentHeight = 0;
    /**
     * Pixels the question or fact text is shifted up; contentHeight, set just above it, is the
     * total height the up and down keys compare against.
     */
    private int scrollOffset = 0;
    
    //used in to submit score
    private boolean confirmingMenu=false;
    /**
     * At most one of this flag and confirmingMenu is set at a time; while either is set, tick and
     * the up, down and select keys do nothing.
     */
    private boolean confirmingShare=false;
    
    //used in to handle game loss
    private boolean gameLost = false;
    //used in to toggle give answer
    private boolean lastAnswerCorrect = false;
    //used in to toggle give answer
    private boolean answerLocked = false;
    /**
     * Counts ticks after an answer is locked; even and odd values alternate the colour of the
     * correct row, and once it passes 5 the game moves on.
     */
    private int blinkCounter = 0;
    
    /**
     * Set by nextQuestion when the set is exhausted, and cleared by fetchQuiz.
     */
    private boolean roundOver = false;
	/**
	 * Non-null only between startTimer and stopTimer, so at most one Timer runs.
	 */
	private Timer timer;
	//Counter for ad ticks used to update ads after some time....
	private int adCounter=0;

    /**
     * Puts the game back to the start of set 1 and starts the load. The summary counters and
     * elapsedTicks are not cleared here, because fetchQuiz clears them when the load finishes.
     */
    public void resetMembers(){
	animating = true;        
    frameIndex = 0;
    noData = false;
	questionNumber = 0;
	quizSet = 1;
	roundOver = false;
	noData = false;
	gameLost = false;
	answerLocked = false;

	//used to render questions with options dynamically
	selectedIndex = 0;
	scrollX = 0;
	scrollOffset = 0;
	score = 0;
	margin = 2;

	showingFact = false;

	// The layout hangs off the ball image: with a 16 px ball, barY is 21, the bar ends at 31 and
	// the question text starts at 36.
	barY = ImageLoader.ball.getHeight() + 5;
	barHeight = 10;
	textY = barY + barHeight + 5;
	lives = 3;
	// fetchQuiz writes into this array without creating it, so resetMembers has to run before the
	// first load.
	answers = new String[4];
	animating = true;
	// The load runs on its own thread, and paint shows the loading animation until fetchQuiz
	// clears animating.
	loadQuizAsync(1);
}
    /**
     * Creates a new QuizCanvas object.
     */

    public QuizCanvas(MenuCanvas playDialog) {
        // The constructor only sets up helpers; no quiz is loaded until resetMembers is called.
        setFullScreenMode(true);
            this.playDialog = playDialog;
            
            new ScoreStore2(this);

            // The parser and the score form both get this canvas.
            xmlParser = new XmlParser(this);
            fetcher = new HttpFetcher();
            scoreForm = new ScoreForm(this);
        }

    /**
     * Renders the game screen.
     * 
     * @param g
     *            Graphics Object
     */
    protected final void paint(Graphics g) {
        // Clears the whole screen to black and centres the background image. The chain below then
        // picks one screen in order: fact page, summary, loading or question, then error; the
        // dialogs and the Go/Back keys are drawn last.
        g.setColor(0);
        g.setFont(AppResources.monoSmall);
        g.setClip(0, 0, getWidth(), getHeight());
        g.fillRect(0, 0, getWidth(), getHeight());
        if(ImageLoader.background != null)
        	g.drawImage(ImageLoader.background, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);

            // The fact page appears only after the last question, and only when nextQuestion found
            // fact text.
            if (showingFact && (roundOver==true)) {
            	drawTitleBar(g, "Olympque Quiz");
            	
            	g.setFont(AppResources.monoSmall);
                // Starts the text just below the title area, minus scrollOffset, so the up and
                // down keys scroll the fact; the clip that follows hides lines pushed over the
                // title or the soft-key bar.
                textY = AppResources.monoMediumBold.getHeight()+5 - scrollOffset;

                //=== Header + Footer Height and 5 = spacing
                g.setClip(0,(AppResources.monoMediumBold.getHeight()+5),getWidth(), (getHeight()-(AppResources.monoMediumBold.getHeight()+5) - (AppResources.monoSmallBold.getHeight())));
                
                g.setColor(0xffffff);
                for (int i = 0; i < factLines.length; i++) {
                    // Fact lines are spaced by the plain font height, while nextQuestion sizes
                    // contentHeight with 2 extra pixels per line.
                    g.drawString(factLines[i], margin, textY + (i * AppResources.monoSmall.getHeight()),
                                     Graphics.LEFT | Graphics.TOP);
                }
                drawSoftKeys(g, "Continue...", "");
            } else if (roundOver && (showingFact==false)) {
            	// The summary stays under the medal animation while the next set loads.
            	drawSummary(g);
            	//To render Eagle Image 
                if (animating == true) {
                    // Keeps frameIndex in 0..9 before it indexes animationFrames.
                    if (frameIndex > 9) {
                        frameIndex = 0;
                    }
                    //Draw Medal.
                   	g.drawImage(ImageLoader.transparent, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
                   	g.drawImage(ImageLoader.animationFrames[frameIndex], getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
                    
                    // The frame advances once per paint, so the animation speed follows how often
                    // the screen is repainted.
                    frameIndex++;
                }
            } else if ((noData == false) && (gameLost == false)) {
                // While a set is loading, the menu's help screen is shown under a dimming image
                // and the animation frame.
                if (animating == true) {
                    if (frameIndex > 9) {
                        frameIndex = 0;
                    }
                    if (roundOver == false) {
                        playDialog.helpScreen.paint(g);
                        drawSoftKeys(g, " Yes", " No");
                    } else {
                        drawSummary(g);
                    }
                    g.drawImage(ImageLoader.transparent, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
                    g.drawImage(ImageLoader.animationFrames[frameIndex], getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
                    frameIndex++;
                } else if (questionLines != null) {
                    drawStatusBar(g);
                    // drawTimerBar can call nextQuestion or set gameLost in the middle of this
                    // paint, and the rest of this pass draws whatever state that leaves.
                    drawTimerBar(g);

                    g.setColor(0xffffff);
                    g.setFont(AppResources.monoSmall);
                    // textY is the running y for the question lines; each line adds the font
                    // height plus 2.
                    textY = barY + barHeight + 5 - scrollOffset;
                    // The clip covers the area between the timer bar and the soft-key and ad area,
                    // so scrolled text cannot draw over either bar.
                    g.setClip(0, barY + barHeight + 5, getWidth(),
                            getHeight() - (AppResources.monoSmallBold.getHeight() + (barY + barHeight + 5) + AdBanner.getHeight()));
                    g.setColor(0xffffff);
                    for (int i = 0; i < questionLines.length; i++) {
                        g.drawString(questionLines[i], margin, textY, Graphics.LEFT | Graphics.TOP);
                        textY += AppResources.monoSmall.getHeight() + 2;
                    }
                    g.setColor(0xffffff);
                    // Separator under the question; one extra row of height is skipped before the
                    // answers start.
                    g.drawLine(0, textY + 2, getWidth(), textY + 2);
                    textY += AppResources.monoSmall.getHeight() + 2;

                    // Uses the same row step as contentHeight in nextQuestion, so the scroll
                    // limits match what is drawn.
                    int rowHeight = AppResources.monoSmall.getHeight() + 2;
                    for (int i = 0; i < answers.length; i++) {
                        int rowY = textY + rowHeight * i;
                        if (selectedIndex == i) {
                            //long answers scroll horizontally
                            int textWidth = AppResources.monoSmall.stringWidth(answers[i]) + ImageLoader.selectedButton.getWidth() + 5;
                            if (textWidth > getWidth() - 5) {
                                scrollX -= 15;
                                if (scrollX < -(getWidth() - 20)) {
                                    scrollX = margin;
                                }
                            }
                            g.setColor(0x0b3d83);
                            // Outline around the highlighted row, drawn whether or not an answer
                            // is locked.
                            g.drawRect(margin - 1, rowY - 1, getWidth() - 2, rowHeight);
                            if (answerLocked) {
                                if (lastAnswerCorrect) {
                                    // When the content is taller than the visible area, the offset
                                    // is set to exactly three rows so the answer rows come into
                                    // view; it is set, not added.
                                    if (contentHeight > getHeight() - (barY + barHeight + 5 + AppResources.monoSmallBold.getHeight())) {
                                        scrollOffset = rowHeight * 3;
                                    }
                                    // Green fill marks a correct locked answer.
                                    g.setColor(0x3b9631);
                                    g.fillRect(margin - 1, rowY - 1, getWidth() - 2, rowHeight);
                                    g.drawImage(ImageLoader.selectedButton, scrollX,
                                            rowY + AppResources.monoSmall.getHeight() / 2 - ImageLoader.selectedButton.getHeight() / 2,
                                            Graphics.LEFT | Graphics.TOP);
                                    g.setColor(0xffffff);
                                    g.drawString(answers[i], scrollX + ImageLoader.selectedButton.getWidth() + 1, rowY,
                                            Graphics.LEFT | Graphics.TOP);
                                } else {
                                    if (contentHeight > getHeight() - (barY + barHeight + 5 + AppResources.monoSmallBold.getHeight())) {
                                        scrollOffset = rowHeight * 3;
                                    }
                                    // Red fill marks the chosen wrong answer.
                                    g.setColor(0xbd0b0b);
                                    g.fillRect(margin - 1, rowY - 1, getWidth() - 2, rowHeight);
                                    g.drawImage(ImageLoader.selectedButton, scrollX,
                                            rowY + AppResources.monoSmall.getHeight() / 2 - ImageLoader.selectedButton.getHeight() / 2,
                                            Graphics.LEFT | Graphics.TOP);
                                    g.setColor(0xffffff);
                                    g.drawString(answers[i], scrollX + ImageLoader.selectedButton.getWidth() + 1, rowY,
                                            Graphics.LEFT | Graphics.TOP);

                                    //blink the correct answer
                                    int correct = Integer.parseInt(correctAnswer);
                                    // Converts the one-based option to a row: "2" gives correct 1,
                                    // so correctY is textY plus one rowHeight.
                                    correct--;
                                    int correctY = textY + rowHeight * correct;
                                    // blinkCounter rises once per tick after the lock, so this row
                                    // switches between gold and green each tick until tick moves
                                    // on.
                                    if (blinkCounter % 2 == 0) {
                                        g.setColor(0xcc9900);
                                    } else {
                                        g.setColor(0x3b9631);
                                    }
                                    g.fillRect(margin - 1, correctY - 1, getWidth() - 2, rowHeight);
                                    // The correct row uses the same scrollX as the selected row,
                                    // so a scrolling selection also shifts this row's text.
                                    g.drawImage(ImageLoader.unselectedButton, scrollX,
                                            correctY + AppResources.monoSmall.getHeight() / 2 - ImageLoader.selectedButton.getHeight() / 2,
                                            Graphics.LEFT | Graphics.TOP);
                                    g.setColor(0xffffff);
                                    g.drawString(answers[correct], scrollX + ImageLoader.selectedButton.getWidth() + 1, correctY,
                                            Graphics.LEFT | Graphics.TOP);
                                }
                            } else {
                                // Not yet answered: only the selection button and the marquee
                                // position apply.
                                g.drawImage(ImageLoader.selectedButton, scrollX,
                                        rowY + AppResources.monoSmall.getHeight() / 2 - ImageLoader.selectedButton.getHeight() / 2,
                                        Graphics.LEFT | Graphics.TOP);
                                g.setColor(0xffffff);
                                g.drawString(answers[i], scrollX + ImageLoader.selectedButton.getWidth() + 1, rowY,
                                        Graphics.LEFT | Graphics.TOP);
                            }
                        } else {
                            // Rows that are not selected never scroll and always start at margin.
                            g.drawImage(ImageLoader.unselectedButton, margin,
                                    rowY + AppResources.monoSmall.getHeight() / 2 - ImageLoader.selectedButton.getHeight() / 2,
                                    Graphics.LEFT | Graphics.TOP);
                            g.setColor(0xffffff);
                            g.drawString(answers[i], margin + ImageLoader.selectedButton.getWidth() + 1, rowY,
                                    Graphics.LEFT | Graphics.TOP);
                        }
                    }

                    // Restores the full clip before the ad, which lies outside the text clip.
                    g.setClip(0, 0, getWidth(), getHeight());
                    // The ad area is laid out from the canvas size and the top edge of the
                    // soft-key bar, which is one monoMediumBold height tall.
                    AdBanner.layout(getWidth(), getHeight(), getHeight() - AppResources.monoMediumBold.getHeight(),
                            getHeight() - AppResources.monoMediumBold.getHeight());
                    AdBanner.setColor(0x0b3d83);
                    AdBanner.setBorderVisible(false);
                    AdBanner.setTitleVisible(false);
                    // A loaded ad is painted, otherwise the placeholder if there is one.
                    if (AdBanner.hasAd()) {
                        AdBanner.paintAd(g);
                    } else if (AdBanner.hasPlaceholder()) {
                        AdBanner.paintPlaceholder(g);
                    }
                } else {
                    // Neither loading nor a question is available, so the error screen is forced
                    // and painted on the next pass.
                    noData = true;
                    repaint();
                }
            } else if ((noData == true) || (gameLost == true)) {
                // Error and game-over screen: a centred title at mid-height with a message one
                // bold line below it.
                g.setFont(AppResources.monoMediumBold);
                g.setColor(255, 255, 255);
                
                String title1="";
                String msg1="";
                
                // When both flags are set, noData wins.
                if((noData == true)){
                	title1="No Data Found";
                	msg1="Please check your network settings.";
                	
                	g.drawString(title1, getWidth() / 2 -AppResources.monoMediumBold.stringWidth(title1) / 2, getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                	g.setFont(AppResources.monoSmall);
                	g.drawString(msg1, getWidth() / 2 -AppResources.monoSmall.stringWidth(msg1) / 2, getHeight() / 2+AppResources.monoMediumBold.getHeight(), Graphics.LEFT | Graphics.TOP);
                	
                	drawSoftKeys(g, "Try Again","Back");
                }else if((gameLost == true)){
                	title1="Sorry, you lose.";
                	msg1="Please try again.";
                	g.drawString(title1, getWidth() / 2 -AppResources.monoMediumBold.stringWidth(title1) / 2, getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                	g.drawString(msg1, getWidth() / 2 -AppResources.monoSmall.stringWidth(msg1) / 2, getHeight() / 2+AppResources.monoMediumBold.getHeight(), Graphics.LEFT | Graphics.TOP);
                	
                  	drawSoftKeys(g," Ok", "Back");
                }
               
                
                // The animation stays on top while a retry load is running.
                if (animating == true) {
                    if (frameIndex > 9) {
                        frameIndex = 0;
                    }
                    g.drawImage(ImageLoader.transparent, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
                  	g.drawImage(ImageLoader.animationFrames[frameIndex], getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
                    frameIndex++;
                }
                g.setFont(AppResources.monoSmall);
            }

           // Dialogs and keys are drawn after the full clip is restored, because the branches
           // above leave narrower clips.
           g.setClip(0,0,getWidth(), getHeight());
           
            // The share question wins when both flags are somehow set.
            if(confirmingShare){
            	g.drawImage(ImageLoader.transparent, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
            	drawDialog(g, "Share Online...", "Do you want to submit score?");
        		
            	drawSoftKeys(g, " Yes", " No");
            }else if(confirmingMenu){
            	g.drawImage(ImageLoader.transparent, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
            	drawDialog(g, "", "Do you want to goto Main Menu?");
        		
            	drawSoftKeys(g, " Yes", " No");
            }else if ((animating == false ) && (roundOver == false) && (gameLost == false) && (noData == false && (showingFact==false))) {
            	// Go and Back appear only on a plain question screen with no dialog, fact, summary
            	// or error.
            	drawSoftKeys(g, "Go", "Back");
            }
    }

    /**
     * Clears the layout flag when the screen size changes.
     * 
     * @param w
     *            GameCanvas Width
     * @param h
     *            GameCanvas Height
     */
    protected final void sizeChanged(int w, int h) {
        needsLayout = false;
    }

    //score and remaining lives on top of the question screen
    private void drawStatusBar(Graphics g){
        // Bar height follows the ball image, which is also the lives icon.
        g.setFont(AppResources.monoSmall);
        g.setColor(0x0b3d83);
        g.fillRect(0, 0, getWidth(), ImageLoader.ball.getHeight() + 2);
        g.setColor(255, 255, 255);
        g.setFont(AppResources.monoSmall);
        g.setColor(0xffffff);
        g.drawString("Score: " + score, 2, ImageLoader.ball.getHeight() / 2 - AppResources.monoSmall.getHeight() / 2,
                Graphics.LEFT | Graphics.TOP);
        for (int i = 0; i < lives; i++) {
            // Lives are drawn right-anchored from the right edge moving left, so 3 lives put icons
            // ending at x = width, width - ballWidth and width - 2·ballWidth.
            g.drawImage(ImageLoader.ball, getWidth() - ImageLoader.ball.getWidth() * i, 1, Graphics.TOP | Graphics.RIGHT);
        }
        g.setFont(AppResources.monoSmall);
    }

    //time bar of the current question, moves on when the time is up
    private void drawTimerBar(Graphics g){
        // The countdown freezes once an answer is locked; tick then runs the blink instead.
        if (answerLocked == false) {
            // Time runs out only after elapsedTicks passes timeLimit + 2, which is 33 with the 30
            // limit. That costs a life and counts a miss, then ends the game or moves to the next
            // question.
            if (elapsedTicks > timeLimit + 2) {
                missedCount++;
                lives--;
                if (lives <= 0) {
                    gameLost = true;
                } else {
                    nextQuestion();
                }
            } else {
                // The bar is 40 px narrower than the screen, and step is rounded down: a 240 px
                // screen gives barWidth 200 and step 6, so 30 ticks fill 180 px.
                int barWidth = getWidth() - 20 - 20;
                int step = barWidth / timeLimit;
                g.setColor(0x3090c7);
                g.drawRect(20, barY, barWidth, barHeight);
                // From tick 27 on (timeLimit - 4 is 26) the fill flashes red on even ticks and
                // gold on odd ones.
                if (elapsedTicks > timeLimit - 4) {
                    if (elapsedTicks % 2 == 0) {
                        g.setColor(0xff0000);
                    } else {
                        g.setColor(0xcc9900);
                    }
                } else {
                    g.setColor(0xcc9900);
                }
                g.fillRect(21, barY + 1, step * elapsedTicks, barHeight - 1);
            }
        }
    }

    /**
     * Summary shown after a set ends, ending with a prompt to play the next set; the left key
     * answers yes.
     */
    private void drawSummary(Graphics g){
    	drawTitleBar(g, "Olympque Quiz");
    	// Rows start below the title bar, which is one medium-bold line plus 5 px.
    	int stringHeight =  AppResources.monoMediumBold.getHeight()+5;
    	
        g.setFont(AppResources.monoSmall);
        g.setColor(255, 255, 255);

       	// The values line up with AppResources.statLabels by index, so the labels must have at
       	// most six entries in the same order; the last value is the score with bonus added.
       	String[] data={(""+XmlParser.questions.size()),(""+correctAnswers),(""+missedCount),(""+(lives)),(""+bonus),(""+(score+bonus))};
       	for(int i=0;i<AppResources.statLabels.length;i++){
       		// Only the label's width is centred, so the appended value hangs to the right of
       		// centre.
       		g.drawString(""+AppResources.statLabels[i]+data[i], (getWidth() / 2)-(AppResources.monoSmall.stringWidth(""+AppResources.statLabels[i])/2), stringHeight, Graphics.LEFT | Graphics.TOP);
            stringHeight += AppResources.monoSmall.getHeight();
       	}

        String nextQues="Are you ready to play next?";

        // The prompt comes one blank line below the last statistic.
        g.drawString(nextQues, (getWidth() / 2)-(AppResources.monoSmall.stringWidth(nextQues)/2), stringHeight+(AppResources.monoSmall.getHeight()*1), Graphics.LEFT | Graphics.TOP);
        g.setFont(AppResources.monoSmall);

        drawSoftKeys(g, " Yes", " No");
    }
    /**
     * An empty title draws nothing at all, not even the bar.
     */
    private void drawTitleBar(Graphics g, String title){
    	if(title.length() > 0){
		    g.setFont(AppResources.monoSmall);
		    g.setColor(0x0b3d83);
		
		    // The bar is one small-font line plus 2 px tall, drawn over whatever lies below it.
		    g.fillRect(0, 0, getWidth(), AppResources.monoSmall.getHeight()+2);
		
		    g.setColor(255, 255, 255);
		 
	        g.setFont(AppResources.monoSmall);
	        g.setColor(255, 255, 255);
	        g.drawString(title, (getWidth() / 2)-(AppResources.monoSmall.stringWidth(title)/2), 0, Graphics.LEFT | Graphics.TOP);
	      
	      
	        g.setFont(AppResources.monoSmall);
		
    	}
    }
            
    /**
     * Each call starts a new thread running an ActionRunner with this canvas and the set number; a
     * failure to start it is only printed.
     */
    private void loadQuizAsync(int qno){
        try{
            new Thread(new ActionRunner(this, qno)).start();
        }catch(Exception ex){
        	System.out.println("Tinvokeapp: Exception Found = " + ex);
        }
    }
    /**
     * A label of one character or fewer counts as absent, which is why callers pad labels with a
     * leading space. The bar is drawn only when at least one label is present, so drawSoftKeys(g,
     * "", "") draws nothing.
     */
    private void drawSoftKeys(Graphics g, String softkeyLeft, String softkeyRight) {
    	//don't clear whole buffer
    	g.setClip(0,0,getWidth(), getHeight());
    	
        // The blue bar is one monoMediumBold height tall across the bottom edge.
        if ((softkeyLeft.length() > 1) || (softkeyRight.length() > 1)) {
            g.setColor(0x0b3d83);
            g.fillRect(0, getHeight() - AppResources.monoMediumBold.getHeight(), getWidth(), AppResources.monoMediumBold.getHeight());
            g.setColor(255, 255, 255);
            g.setFont(AppResources.monoMediumBold);

            if (softkeyLeft.length() > 1) {
                // Labels are anchored to the bottom-left and bottom-right corners of the canvas.
                g.drawString(softkeyLeft, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }

            if (softkeyRight.length() > 1) {
                g.drawString(softkeyRight, getWidth(), getHeight(),
                             Graphics.BOTTOM | Graphics.RIGHT);
            }

            // Leaves monoSmall set, since callers go on drawing with that font.
            g.setFont(AppResources.monoSmall);
        }
    }
    private void drawDialog(Graphics g, String message, String question) {
   	 	g.setColor(0x0b3d83);
   	 	// The box is four bold-line heights tall and centred vertically: with a 15 px font on a
   	 	// 320 px screen, the top is at 130 and the height is 60.
   	 	g.fillRoundRect(0, getHeight()/2 - (AppResources.monoMediumBold.getHeight()<<1), getWidth(), AppResources.monoMediumBold.getHeight()<<2, 20, 20);
   	 	g.setColor(0x00ccff);
   	 	g.drawRoundRect(0, getHeight()/2 - (AppResources.monoMediumBold.getHeight()<<1), getWidth(), AppResources.monoMediumBold.getHeight()<<2, 20, 20);
   	 	
   	 	g.setColor(0xffffff);
   	 	g.setFont(AppResources.monoSmall);
   	 	// The message sits one bold line above the centre and the question starts at the centre;
   	 	// an empty message draws nothing visible.
   	 	g.drawString(message, (getWidth()/2) - (AppResources.monoSmall.stringWidth(message)/2), getHeight()/2 - AppResources.monoMediumBold.getHeight(),Graphics.TOP | Graphics.LEFT);
   	 	g.drawString(question, (getWidth()/2) - (AppResources.monoSmall.stringWidth(question)/2), (getHeight())/2,Graphics.TOP | Graphics.LEFT);
            
   	 	g.setColor(255, 0, 0);
     
   	 	//Color for softkeys.
   	 	g.setColor(0xffffff);
   	 	
   	 	// The dialog draws its own Yes/No keys, and paint draws them again afterwards.
   	 	drawSoftKeys(g, " Yes", " No");
        }
    /**
     * Does nothing while a dialog is open, so time never runs out behind a dialog. tick does not
     * repaint by itself.
     */
    public final void tick() {
    	if((confirmingShare == true) || (confirmingMenu==true)){
    		
    	}else{
    	if(answerLocked == false){
        	// Counts question time while unlocked; blinkCounter is held at 0 so a new lock always
        	// starts blinking from 0.
        	elapsedTicks++;
        	blinkCounter=0;
        }else{
        	blinkCounter++;
        	// The sixth tick after the lock moves on; lives at 0 ends the game here rather than at
        	// the moment of the wrong answer.
        	if(blinkCounter>5){
        		if(lives<=0){
            		gameLost = true;
        		}else{
        			nextQuestion();
        		}
        	}
        }
    	}
    }
    /**
     * Clears the lock and the time for every call, but moves on only when no load is running.
     */
    private void nextQuestion(){
    	answerLocked = false;
		elapsedTicks = 0;
		if(animating == false){
			questionNumber++;
			
			selectedIndex = 0;
		    // Resets horizontal and vertical scrolling so the new question starts at the top with
		    // the first answer selected.
		    scrollX = margin;
		    scrollOffset = 0;
		    // All five vectors are read at the same index, so the parser must fill them to equal
		    // lengths.
		    if((XmlParser.questions != null) && (XmlParser.questions.size() > questionNumber)){
		    	
		    	System.out.println("Size: "+ XmlParser.questions.size());
				System.out.println("Ques : "+ (XmlParser.questions.elementAt(questionNumber)));
				System.out.println("Ans : "+ (XmlParser.correctOptions.elementAt(questionNumber)));
				// The question gets a " Q.  " prefix and is wrapped to the screen width minus 5.
				questionLines = ScrollTextBox.wrapText((" Q.  " + XmlParser.questions.elementAt(questionNumber).toString()), AppResources.monoSmall, (getWidth()-5));
			    answers[0]=(XmlParser.option1.elementAt(questionNumber).toString());
			    answers[1] =(XmlParser.option2.elementAt(questionNumber).toString());
			    answers[2] =(XmlParser.option3.elementAt(questionNumber).toString());
			    answers[3] =(XmlParser.option4.elementAt(questionNumber).toString());
			    correctAnswer = XmlParser.correctOptions.elementAt(questionNumber).toString();
			
			    // Height is the text top plus (lines + 5) rows of font+2: four answers and the
			    // separator row. With 3 lines, a 14 px font and a text top of 36, this gives 36 +
			    // 8·16 = 164.
			    contentHeight = barY + barHeight + 5;
			    
			    	 for (int i = 0; i < (questionLines.length + 5); i++) {
			             contentHeight += AppResources.monoSmall.getHeight() + 2;
			         }
			    	System.out.println("Total Height: "+contentHeight);
					elapsedTicks = 0;
		    }else{
		    	//Quiz Over...
		    	showingFact=false;
				//Clear if not hidden automatically
		    	confirmingShare = false;
		    	// Any open dialog is dropped when the set ends.
		    	confirmingMenu = false;
		    	
		    	//check if fact available....
		    	if(XmlParser.fact != null && XmlParser.fact.length() > 5){
		    		// A fact shows only when it is longer than 5 characters; otherwise the summary
		    		// comes next.
		    		showingFact = true;
	    	
		    		// Wrapped 5 px narrower than question text.
		    		factLines = ScrollTextBox.wrapText(XmlParser.fact, AppResources.monoSmall, (getWidth()-10));
		    		
		    		scrollOffset = 0;
		    		System.out.println("Fact Available...");
				    // contentHeight now measures only the fact lines, because the down key on the
				    // fact page compares against it.
				    contentHeight=0;
				    	 for (int i = 0; i < factLines.length; i++) {
				             contentHeight += AppResources.monoSmall.getHeight() + 2;
				         }
		    	}else{
		    		System.out.println("No Fact Found...");
		    	}
		    	// Set in both cases, so paint shows the fact first if there is one, then the
		    	// summary once the left key clears showingFact.
		    	roundOver = true;
		    }
			
		}
    }

    /**
     * Handles Game Key presses.
     * 
     * @param keyCode
     *            Pressed KeyCode
     */
    protected final void keyPressed(int keyCode) {
    	// Each negative key code shares a branch with the numeric key listed under it; the two
    	// codes without a numeric key go to the soft-key handlers.
    	switch (keyCode) {

        case -5:
        case KEY_NUM5:

            // Select is accepted only on a loaded, live question with no fact, summary, error or
            // dialog.
            if ((animating == false) && (roundOver == false) && (gameLost == false) &&
                    (noData == false) && (showingFact==false) && (confirmingShare==false) && (confirmingMenu==false)) {
            	// A second press after locking is ignored until nextQuestion clears the lock.
            	if((correctAnswer != null) && (answerLocked == false)){
					int index = Integer.parseInt(correctAnswer);
					index = index -1;
					gameLost = false;
					lastAnswerCorrect = false;

					if (selectedIndex == index) {
						System.out.println("Correct Answer");
						// Faster answers score more, using integer division: at elapsedTicks 10,
						// score gains 10 + 20/2 = 20 and bonus gains 20. At elapsedTicks 11, score
						// gains 10 + 19/2 = 19.
						score = score + (10 + ((timeLimit - elapsedTicks)/2));
						bonus = bonus + (timeLimit - elapsedTicks);
						correctAnswers++;
						lastAnswerCorrect = true;
						answerLocked = true;
					} else {
						// A wrong answer costs a life at once, but tick handles game over after
						// the blink.
						lives--;
						System.out.println("Wrong Answer");
						lastAnswerCorrect = false;
						answerLocked = true;
					}

            	}
            }

            break;

        case -2:
        case KEY_NUM8:

        	// Down is ignored while a dialog is open.
        	if((confirmingShare == true) || (confirmingMenu==true)){
        		
        	}else{
            if (showingFact==true) {
                // On the fact page, scrolling stops once the remaining text fits in the screen
                // minus two bold-small lines; each step is one plain font height.
                if (contentHeight - scrollOffset > (getHeight() - (AppResources.monoSmallBold.getHeight()<<1))) {
                    scrollOffset += AppResources.monoSmall.getHeight();
                }
            }
            else if ((animating == false) && (roundOver == false) && (gameLost == false) &&
                    (noData == false) && (showingFact==false) && (answerLocked==false)) {
                scrollX = margin;
                // Moving the selection also scrolls one row when the content is taller than the
                // area left after the bars and the ad. At the last row the index is clamped and no
                // scroll happens.
                selectedIndex++;

                if (selectedIndex > (answers.length - 1)) {
                    selectedIndex = (answers.length - 1);
                } else {
                    if (contentHeight > (getHeight() - ((barY + barHeight + 5 + AppResources.monoSmallBold.getHeight())+AdBanner.getHeight()))) {
                        scrollOffset += (AppResources.monoSmall.getHeight() + 2);
                    }
                }
            }
        	}

            break;

        case -1:
        case KEY_NUM2:
        	if((confirmingShare == true) || (confirmingMenu==true)){
        		
        	}else{
            if (showingFact==true) {
                if (scrollOffset > 0) {
                    // Up on the fact page scrolls back one font height while the offset is
                    // positive.
                    scrollOffset -= AppResources.monoSmall.getHeight();
                }
            }
            else if ((animating == false) && (roundOver == false) && (gameLost == false) &&
                    (noData == false) && (showingFact==false)  && (answerLocked==false)) {
                scrollX = margin;
                selectedIndex--;

                // Clamped at the first row; otherwise it scrolls back one row if there is offset
                // left.
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                } else {
                    if (scrollOffset > 0) {
                        scrollOffset -= (AppResources.monoSmall.getHeight() + 2);
                    }
                }
            }
        	}

            break;

        case -7:
            // The right soft key acts as "No" or "Back".
            handleRightKey();
            break;

        case -6:
            // The left soft key acts as "Yes", "Continue" or "Try Again".
            handleLeftKey();
            break;

        default:
            break;
        }

        // Every key press repaints, including keys that are not handled.
        repaint();
    }

    /**
     * Ignored on the fact page. In a dialog it answers No; elsewhere it opens a dialog, asking
     * about sharing first when the score is over 100, otherwise about going to the main menu.
     */
    protected void handleRightKey(){
    	if(showingFact==false){
			if(confirmingShare==true){
				//Currently on Share Online, answered No: ask for Main Menu
				confirmingShare = false;
				// Declining to share leads on to the main-menu question.
				confirmingMenu = true;
			}else if(confirmingMenu==true){
				//Currently on Main Menu, answered No: stay
				confirmingShare = false;
				// Declining the menu question closes the dialog and stays on the current screen.
				confirmingMenu = false;
			}else{
    		
				//Normal Game Main
				confirmingShare = false;
				confirmingMenu = false;
					
    			//Game Page was on
    			if ((roundOver == false) && (noData == false) &&
                        (gameLost == false)) {
    				
    				// During a live question a dialog opens only when no load is running; while a
    				// set loads the right key does nothing.
    				if ((animating == false) && (roundOver == false)) {

    					//checking if quiz shareable....
    					if (score > 100) {
    						confirmingShare = true;
    						confirmingMenu = false;
                        
    					} else {
    						confirmingShare = false;
    						confirmingMenu=true;
    					}
                        
    				}
    			}  else {
    				// On the summary, error and game-over screens the same score test picks which
    				// dialog opens.
    				if(score > 100){
    					confirmingShare = true;
    					confirmingMenu = false;
        			}else{
        				confirmingShare = false;
        				confirmingMenu=true;
        						
        			}
    			}
    		}
    	}
    }
    /**
     * Dialogs are checked first, then the fact page, the summary, error or loss, and finally the
     * ad. The order matters because several of these flags can be set at once.
     */
    protected void handleLeftKey(){
    	if(confirmingShare==true){
			//Currently on Share Online
			//YES
			//Do share online
			confirmingShare = false;
			confirmingMenu=false;
			// The score form gets the current score, without the bonus of an unfinished set.
			scoreForm.showWithScore(score);
		
		}else if(confirmingMenu==true){
			//Currently on Main Menu
			//YES
			//So goto to Menu actually
			confirmingShare = false;
			confirmingMenu = false;
			
			// The timer is stopped before handing back to the main menu.
			stopTimer();
			playDialog.mainMenu.resetGame();
		}else if(showingFact==true &&(roundOver == true)){
    		//Also Manage Fact Display
           showingFact = false;
    	}else if((roundOver == true) && (showingFact==false) && animating==false){
    		// Next set after the summary. With totalSets "5", quizSet 5 becomes 6 and wraps to 1;
    		// if totalSets is null or not a number, the set is still incremented, just not
    		// wrapped.
    		quizSet++;
    		//wrap around to the first quiz set
    		try{
    			if(XmlParser.totalSets != null){
    			int count = Integer.parseInt(XmlParser.totalSets);
    			
    			if(quizSet > count){
    				quizSet = 1;
    			}
    			}
    		}catch(Exception ex){
    			ex.printStackTrace();
    		}
	 		// animating is set before the thread starts, so paint shows loading at once and the
	 		// question keys are blocked.
	 		animating = true;
	 		// Lives carry over and gain 3, and the bonus is folded into the score that carries
	 		// over.
	 		lives += 3;
	 		score+=bonus;
	 		loadQuizAsync(quizSet);//loads quiz
    	}else if(((noData == true) || (gameLost == true)) && (animating == false))
    	{
	 		// After an error or a loss the next set is loaded too, not the same one, and score and
	 		// lives start over.
	 		quizSet++;
    		//wrap around to the first quiz set
    		try{
    			if(XmlParser.totalSets != null){
    			int count = Integer.parseInt(XmlParser.totalSets);
    			
    			if(quizSet > count){
    				quizSet = 1;
    			}
    			}
    		}catch(Exception ex){
    			ex.printStackTrace();
    		}
	 		animating = true;
	 		lives = 3;
	 		score = 0;
	 		
	 		loadQuizAsync(quizSet);//loads quiz
    		
    	}else{
    		// On any other screen the left key dismisses a shown ad, or expands the placeholder
    		// when there is no ad.
    		if(AdBanner.hasAd()){
    			
    			AdBanner.dismissAd();
    		}else{
    			if(AdBanner.hasPlaceholder()){
    				AdBanner.expandAd();
    			}
    		}
    	}
		
    }

	/**
	 * Creates the timer only once; RepaintTask2 is scheduled 100 ms after start and then every
	 * 1000 ms. It is called from showNotify and from fetchQuiz.
	 */
	public final void startTimer() {
		if(timer == null){
			timer = new Timer();
			timer.schedule(new RepaintTask2(this), 100, 1000);
		}
	}
	/**
	 * Clears the reference so a later startTimer can create a new Timer.
	 */
	public final void stopTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * The timer stops while the canvas is hidden and starts again in showNotify.
	 */
	protected final void hideNotify() {
		stopTimer();
		super.hideNotify();
	}
	protected final void showNotify() {
		startTimer();
		super.showNotify();
	}
	/**
	 * adCounter never resets: once past 50, ads are requested at every multiple of 35, so first at
	 * 70 and then at 105, 140 and so on. It repaints on every call.
	 */
	public final void tickAds(){
		adCounter++;
		if(adCounter>50){
	    if(adCounter % 35 == 0){
	    	System.out.println("---In Game Requesting for updated Ads----");
	    	AdBanner.requestAds();
	    }
		}
		repaint();
	}
	
	
	/**
	 * Loads set qno into the given canvas, with the fetch done on the calling thread. The loading
	 * screen stays up throughout because animating is set at the start and cleared only after
	 * every field is filled.
	 */
	static void fetchQuiz(QuizCanvas quiz, int qno) {
		
		quiz.startTimer();
		//establish connection in background w/o blocking screen
		animating = true;
        
		// Question state is cleared before the fetch so a stale question cannot show once loading
		// ends.
		quiz.frameIndex = 0;
		quiz.questionNumber = 0;
	    quiz.questionLines = null;
	    quiz.scrollOffset = 0;
	    quiz.selectedIndex = 0;
		showingFact = false;
		quiz.confirmingShare = false;
		quiz.confirmingMenu = false;
		quiz.quizUrl = "http://www.quizhost.example/misc/Quiz.aspx?Pid=13&Qsetid=" + qno;
		quiz.answerLocked = false;
		System.out.println("Quiz URL: " + quiz.quizUrl);

        // The response body is logged in full.
        String data = quiz.fetcher.fetch(quiz.quizUrl);
        System.out.println("Data fromURL: " + data);

        //If data is correct data then proceed else send No data available ....
        if (data.startsWith("<root>")) {
            // Only a body starting with "<root>" is passed to the parser; anything else is treated
            // as no data.
            quiz.noData = false;

            // Parsing fills XmlParser's static vectors, which nextQuestion reads later.
            quiz.xmlParser.parse(data);
        } else {
            quiz.noData = true;
        }
	    
		// The first question is loaded the same way nextQuestion loads later ones.
		if((quiz.noData == false) && (XmlParser.questions != null) && (XmlParser.questions.size() > quiz.questionNumber)){
			System.out.println("Size: "+ XmlParser.questions.size());
			System.out.println("Ques : "+ (XmlParser.questions.elementAt(quiz.questionNumber)));
			System.out.println("Ans : "+ (XmlParser.correctOptions.elementAt(quiz.questionNumber)));
			quiz.questionLines = ScrollTextBox.wrapText((" Q.  " + XmlParser.questions.elementAt(quiz.questionNumber).toString()), AppResources.monoSmall, (quiz.getWidth()-5));
		    quiz.answers[0]=(XmlParser.option1.elementAt(quiz.questionNumber).toString());
		    quiz.answers[1] =(XmlParser.option2.elementAt(quiz.questionNumber).toString());
		    quiz.answers[2] =(XmlParser.option3.elementAt(quiz.questionNumber).toString());
		    quiz.answers[3] =(XmlParser.option4.elementAt(quiz.questionNumber).toString());
		    quiz.correctAnswer = XmlParser.correctOptions.elementAt(quiz.questionNumber).toString();
		    
		    // Same height formula as nextQuestion: text top plus (lines + 5) rows of font+2.
		    quiz.contentHeight = quiz.barY + quiz.barHeight + 5;
		    
		    	 for (int i2 = 0; i2 < (quiz.questionLines.length + 5); i2++) {
		    		 quiz.contentHeight += AppResources.monoSmall.getHeight() + 2;
		         }
		    	System.out.println("Total Height: "+quiz.contentHeight);
				quiz.noData=false;
		}else{
			//To Load Error Screen.
			quiz.noData=true;
		}
		
    	//Clear Summary also
    	quiz.correctAnswers = 0;
    	// The summary counters are cleared after every load, successful or not.
    	quiz.bonus = 0;
    	quiz.gameLost = false;
    	quiz.roundOver = false;
    	// Cleared last, so paint and the keys leave the loading state only once the question
    	// fields are in place.
    	animating = false;
    	quiz.missedCount = 0;
    	// The first question's time starts from 0.
    	quiz.elapsedTicks = 0;
	}
}
