/*
 * Draws a vertically centred list of items on bar images, with one highlighted selection that keys
 * move. setup must run first: it derives rowHeight from the menuBar1 image plus 3 pixels and
 * centres the list through scrollY. handleKey moves selectedIndex with wrap-around and shifts
 * scrollY by whole rows to keep the selection in view. paint then draws each item at scrollY plus
 * its row offset.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ListMenu {

    /**
     * scrollY is the pixel y of row 0, and scrolledRows counts the rows moved above the top.
     */
    private int viewHeight,  viewWidth,  clipTop,  visibleRows,  rowHeight,  scrollY,  scrolledRows;
    public String[] items;
    public int selectedIndex = 0;

    public ListMenu() {
        rowHeight = 0;
        visibleRows = 0;
        scrollY = 0;
        scrolledRows = 0;
        clipTop = 0;
    }

    public final void setup(String[] items, int layoutWidth, int layoutHeight) {
        this.items = items;
        this.viewWidth = layoutWidth;
        this.viewHeight = layoutHeight;
        rowHeight = ImageLoader.menuBar1.getHeight();
        clipTop = AppResources.monoSmallBold.getHeight() + (AppResources.monoSmallBold.getHeight() / 2);
        rowHeight = rowHeight + 3;
        // Counts the rows that fit below a band of 1.5 font heights; e.g. height 200, font 12 and
        // row 23 give (200 - 18) / 23 = 7.
        visibleRows = (viewHeight - clipTop) / rowHeight;
        selectedIndex = 0;
        // clipTop goes back to 0 once visibleRows is known, so the clip and the upper scroll limit
        // start at the view's top.
        clipTop = 0;
        // Centres the list, and odd counts take one extra row; e.g. 5 items, rowHeight 23 and
        // height 200 give 100 - (46 + 23) = 31.
        if (this.items.length % 2 == 0) {
            scrollY = (viewHeight / 2) - (rowHeight * (this.items.length / 2));
        } else {
            scrollY = (viewHeight / 2) - ((rowHeight * (this.items.length / 2)) + rowHeight);
        }
        if (scrollY < clipTop) {
            scrollY = clipTop;
        }
        scrolledRows = 0;
    }

    public final void paint(Graphics g) {
        try {
            g.setFont(AppResources.monoSmall);
            g.setClip(0, clipTop, viewWidth, viewHeight);
            for (int i = 0; i < items.length; i++) {
                if (selectedIndex == i) {
                    if (ImageLoader.menuBar1 != null) {
                        g.drawImage(ImageLoader.menuBar1, viewWidth / 2, scrollY + (rowHeight * i), Graphics.HCENTER | Graphics.TOP);
                    }
                    g.setColor(255, 255, 255);
                    g.setFont(AppResources.monoSmallBold);
                    // Centres the label vertically in the bar by offsetting it by half the bar
                    // height minus half the font height.
                    g.drawString(items[i], viewWidth / 2, scrollY + (rowHeight * i) + (ImageLoader.menuBar1.getHeight() / 2 - AppResources.monoSmallBold.getHeight() / 2), Graphics.HCENTER | Graphics.TOP);
                    g.setFont(AppResources.monoSmall);
                } else {
                    if (ImageLoader.menuBar != null) {
                        g.drawImage(ImageLoader.menuBar, viewWidth / 2, scrollY + (rowHeight * i), Graphics.HCENTER | Graphics.TOP);
                    }
                    g.setFont(AppResources.monoSmall);
                    g.setColor(255, 255, 255);
                    g.drawString(items[i], viewWidth / 2, scrollY + (rowHeight * i) + (ImageLoader.menuBar.getHeight() / 2 - AppResources.monoSmall.getHeight() / 2), Graphics.HCENTER | Graphics.TOP);
                }
            }
            g.setClip(0, 0, viewWidth, viewHeight);
        } catch (Exception e) {
        }
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case Canvas.KEY_NUM2:
            case -1:
                selectedIndex--;
                // Moving up from the first item wraps to the last and, when the list reaches
                // visibleRows - 1 items, scrolls so the final page shows.
                if (selectedIndex < 0) {
                    selectedIndex = items.length - 1;
                    if (selectedIndex >= visibleRows - 1) {
                        scrollY -= (items.length - visibleRows) * rowHeight;
                        scrolledRows = items.length - visibleRows;
                    }
                } else if (selectedIndex < scrolledRows) {
                    if (scrollY < clipTop) {
                        scrollY += rowHeight;
                        scrolledRows--;
                    }
                }
                break;
            case Canvas.KEY_NUM8:
            case -2:
                selectedIndex++;
                // Wrapping to the first item restores setup's centred layout, and return skips the
                // scroll check below.
                if (selectedIndex > items.length - 1) {
                    selectedIndex = 0;
                    if (items.length % 2 == 0) {
                        scrollY = (viewHeight / 2) - (rowHeight * (items.length / 2));
                    } else {
                        scrollY = (viewHeight / 2) - ((rowHeight * (items.length / 2)) + rowHeight);
                    }
                    if (scrollY < clipTop) {
                        scrollY = clipTop;
                    }
                    scrolledRows = 0;
                    return;
                }
                // Moving past the last visible row shifts the list up one row.
                if (selectedIndex >= visibleRows + scrolledRows) {
                    scrollY -= rowHeight;
                    scrolledRows++;
                }
                break;
        }
    }
}
