/*
 * Builds the thumbnail for an image ListCell when run. It reads the image size, fits it into the
 * cell's width and the given height, draws the decoded image onto a canvas of the fitted size and
 * stores the result in the cell. If the cell's paint already marked the task done, ac() is called
 * on the parent. The cell's pendingTask is cleared in every outcome.
 */
package app.filter;

import app.database.ColumnValue;
import app.log.AppLogger;
import app.support.DeviceHelper;
import app.image.ImageTask;

import com.sun.lwuit.f_2;

final class ThumbnailTask extends ImageTask {

    private ListCell owner;
    private byte[] imageBytes;
    private int width;
    private f_2 target;

    ThumbnailTask(ListCell owner, byte[] data, int width, f_2 parent) {
        super();
        this.owner = owner;
        this.imageBytes = data;
        this.width = width;
        this.target = parent;
    }

    @Override
    public final void run() {
        try {
            com.sun.lwuit.c.a_2 originalDimensions = DeviceHelper.getImageSize(this.imageBytes);
            int availWidth = this.owner.getMaxWidth();
            int availHeight = this.width;

            com.sun.lwuit.c.a_2 boundedSize = ColumnValue.fitToBounds(originalDimensions, availWidth, this.width);
            float outputW = boundedSize.a();
            float outputH = boundedSize.b();

            // The ratios compare the fitted size with the available space, and the larger ratio
            // decides which side is shrunk. For example, space 100x50 with a fitted 80x50 gives
            // 0.8 and 1.0, so the canvas is 80x50. A zero width ratio becomes 1 so that the later
            // division cannot be by zero.
            float hRatio = outputW / availWidth;
            if (hRatio == 0.0F) {
                hRatio = 1.0F;
            }
            float vRatio = outputH / availHeight;

            int tW = availWidth;
            int tH = availHeight;
            if (hRatio > vRatio) {
                tH = (int)(outputH / hRatio);
            } else {
                tW = (int)(outputW / vRatio);
            }

            com.sun.lwuit.q original = com.sun.lwuit.q.c(tW, tH);
            com.sun.lwuit.p graphics = original.a();
            // The canvas is first filled with 0xFF00FF. When scaled.e() is false, that same value
            // is passed to original.a together with -1 to derive the thumbnail.
            graphics.a(0xFF00FF);
            graphics.d(0, 0, tW, tH);

            com.sun.lwuit.q scaled = DeviceHelper.decodeScaled(this.imageBytes, originalDimensions, new com.sun.lwuit.c.a_2(tW, tH));
            graphics.a(scaled, 0, 0);

            com.sun.lwuit.q thumbnail;
            if (!scaled.e()) {
                thumbnail = original.a((byte) -1, 0xFF00FF);
            } else {
                thumbnail = original;
            }

            synchronized (this) {
                this.owner.thumbnail = thumbnail;
                if (this.owner.pendingTask.isDone() > 0) {
                    this.target.ac();
                }
                this.owner.pendingTask = null;
            }
        } catch (Exception err) {
            AppLogger.logError("error creating thumbnail", err);
        } finally {
            this.owner.pendingTask = null;
        }
    }

}
