/*
 * Word-wraps a string into lines that fit a box, then paints them as a scrollable text area with a
 * proportional scroll thumb. The constructor wraps the text once, makes the visible area two font
 * heights shorter than the box, and derives the content and thumb heights from it. handleKey turns
 * key codes -1 and -2 into 25-pixel scrollBy steps, and paint draws the lines shifted by
 * scrollOffset. scrollOffset and scrollBarY are static, so all instances share one scroll
 * position, and each construction resets it to 0.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ScrollTextBox {

    private Font font;
    private int boxWidth = 0,  boxHeight = 0,  borderWidth = 1,  textInset = 1,  lineSpacing = 2;
    private int textWidth = 0,  viewHeight = 0;
    private int contentHeight = 0,  thumbHeight = 0;
    public static int scrollOffset = 0;
    public static int scrollBarY = 0;
    private String[] lines = null;
    private int topOffset = 0;
    private int padding = 4;

    public ScrollTextBox(String text, int width, int height) {
        boxWidth = width;
        boxHeight = height;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        borderWidth = 0;
        topOffset = 0;
        textWidth = boxWidth - 5;
        viewHeight = boxHeight- (font.getHeight() << 1);
        try{
        lines = wrapText(text, font, textWidth);
        contentHeight = lines.length * (lineSpacing + font.getHeight());
        // The thumb is view²/content, capped at the view height; e.g. view 100 and content 400
        // give 25. Math.max(1, …) avoids dividing by zero on empty text.
        thumbHeight = Math.min(viewHeight, viewHeight * viewHeight / Math.max(1, contentHeight));
        scrollBarY = 0;
        scrollOffset = 0;
        } catch (Exception e) {
            System.out.println("Exception in SetText = " + e);
            }
    }

    private void scrollBy(int amount) {
        scrollOffset += amount;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > contentHeight - viewHeight) {
            scrollOffset = Math.max(0, contentHeight - viewHeight);
        }
        // Places the thumb in proportion to the offset; e.g. offset 150, view 100 and content 400
        // give 37.
        scrollBarY = (viewHeight * scrollOffset) / Math.max(1, contentHeight);
    }

    public static String[] wrapText(String inputString, Font fontAbs, int maxWidth) {
        Vector v = new Vector();
        StringBuffer sb = new StringBuffer();
        int beginPos = 0,  endPos = 0;
        int width = 0;
        //tokenize on spaces
        endPos = inputString.indexOf(' ');
        if (endPos == -1) {
            endPos = inputString.length();
        }

        int wordWidth = 0,  spaceWidth = fontAbs.stringWidth(" ");
        String word;
        while (endPos != -1) {
            word = inputString.substring(beginPos, endPos);
            wordWidth = fontAbs.stringWidth(word);
            // A token that is exactly ">" ends the current line, even an empty one, and the scan
            // resumes three characters past that token's end, so those characters are not copied.
            if (word.equals(">")) {
                word = inputString.substring(beginPos + 1, endPos);
                endPos = Math.min(endPos + 3, inputString.length());
                v.addElement(sb.toString());
                sb.delete(0, sb.length());
                sb.setLength(0);
                width = 0;
            }
            width += wordWidth;
            if (sb.length() > 0) {
                width += spaceWidth;
            } //wrap to next line on overflown width
            // Wraps when the word plus its space would exceed maxWidth; a single word wider than
            // maxWidth still takes a whole line unbroken.
            if ((sb.length() > 0) && width > maxWidth) {
                v.addElement(sb.toString());
                sb.setLength(0);
                sb.append(word);
                width = wordWidth;
            } else {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(word);
            }
            // Stops after the last token, whose end is the string length rather than a space.
            if (endPos == inputString.length()) {
                break;
            }
            beginPos = endPos + 1;
            endPos = inputString.indexOf(' ', beginPos);
            if (endPos == -1) {
                endPos = inputString.length();
            }
        }
        // Emits the final partial line.
        if (sb.length() > 0) {
            v.addElement(sb.toString());
        }
        String[] lines = new String[v.size()];
        v.copyInto(lines);
        return lines;
    }

    public final void paint(Graphics g) {
        // paint the text box border
        g.setColor(0xcc9900);
        g.fillRect(0, 0, boxWidth, boxHeight);
        g.setColor(0x000000);
        g.fillRect(borderWidth, borderWidth, boxWidth - (2 * borderWidth), boxHeight - (2 * borderWidth));
        g.setColor(255, 255, 255);
        g.setFont(font);
        // Shifts the origin inside the border; the matching translate at the end restores the
        // caller's origin.
        g.translate(borderWidth + textInset, borderWidth + textInset);
        g.setClip(0, 0, textWidth + 5, viewHeight);
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                // Line i sits at i × (font height + 2) minus scrollOffset, and the clip above
                // hides lines outside viewHeight.
                g.drawString(lines[i], 0, (i * (font.getHeight() + lineSpacing)) - scrollOffset, Graphics.LEFT | Graphics.TOP);
            }
        }
        g.setClip(0, 0, boxWidth, boxHeight);
        g.setColor(0x3090c7);
        g.fillRect(textWidth + 5, scrollBarY, padding, thumbHeight);
        g.translate(-(borderWidth + textInset),
                -(borderWidth + textInset));
    }

    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -1:
                scrollBy(-25);
                break;
            case -2:
                scrollBy(25);
                break;
        }
    }
}
