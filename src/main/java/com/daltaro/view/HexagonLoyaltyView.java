/*
 * Draws a hexagonal loyalty badge into a cached bitmap and shows that bitmap as this view's image.
 * onAttachedToWindow builds the outline path from the width, height and size. For hexagonal badges
 * it also builds an inner ring of six corner points. The first onDraw fills the outline in the
 * theme colour, then hands dot drawing to a background task that paints white dots along the inner
 * ring in proportion to the loyalty progress. The path must exist before onDraw runs. The
 * background task shares the cache canvas, paint and dot counters with the view, and posts the
 * finished bitmap back to the UI thread.
 */
package com.daltaro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.daltaro.UIFactory;
import com.daltaro.model.FanLoyalty;

@SuppressLint("ViewConstructor")
class HexagonLoyaltyView extends ImageView
{
    private int height;
    private int width;
    /**
     * Vertical unit of the outline: the corners on the left and right edges sit at 0.5 * size and
     * 1.5 * size from the top.
     */
    private double size;
    private FanLoyalty loyalty;
    private Path path;
    private boolean hexagonal;
    private boolean complete;
    Paint paint;
    /**
     * Canvas over cacheBitmap; it stays null until the first onDraw, so the cache is built only
     * once per view.
     */
    Canvas canvas;
    Bitmap cacheBitmap;
    /**
     * Dots painted so far, compared against targetCount; a full ring is 288 dots, 48 per side.
     */
    int drawnCount = 0;
    int targetCount = 0;
    /**
     * Six inner corners in clockwise order from the top; null for non-hexagonal badges, which
     * skips the dots entirely.
     */
    Point[] hexPoints;


    public HexagonLoyaltyView(Context context, int width, int height, double size, boolean hexagonal, FanLoyalty loyalty, boolean complete)
    {
        super(context);
        this.height = height;
        this.width = width;
        this.size = size;
        this.loyalty = loyalty;
        this.complete = complete;
        this.hexagonal = hexagonal;
    }



    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Pointy-top hexagon: A is top centre, B and C run down the right edge, D is bottom
        // centre, and E and F run up the left edge. E.g. width 100 and size 40 put B at (100, 20)
        // and C at (100, 60).
        Point pointA = new Point((int) (width / 2.0), 0);
        Point pointB = new Point(width, (int) (0.5 * size));
        Point pointC = new Point(width, (int) (1.5 * size));
        Point pointD = new Point((int) (width / 2.0), height);
        Point pointE = new Point(0, (int) (1.5 * size));
        Point pointF = new Point(0, (int) (0.5 * size));

        path = new Path();
        path.moveTo(pointA.x, pointA.y);
        path.lineTo(pointB.x, pointB.y);
        path.lineTo(pointC.x, pointC.y);
        path.lineTo(pointD.x, pointD.y);
        path.lineTo(pointE.x, pointE.y);
        path.lineTo(pointF.x, pointF.y);
        path.lineTo(pointA.x, pointA.y);
        path.close();


        if(hexagonal){
            // Corners of the inner hexagon along which the progress dots are drawn
            int xm = (int)(BadgeFactory.badgeWidth * Math.sqrt(3) / 2.);
            int ym = (int)(BadgeFactory.badgeWidth / 2.);
            hexPoints = new Point[6];
            // Each corner moves inward by badgeWidth: the top and bottom corners move straight
            // down or up, the side corners move by sqrt(3)/2 across and 1/2 vertically, toward the
            // centre at 30 degrees. E.g. badgeWidth 10 gives xm 8 and ym 5.
            hexPoints[0] = new Point(pointA.x, pointA.y + BadgeFactory.badgeWidth);
            hexPoints[1] = new Point(pointB.x - xm, pointB.y + ym);
            hexPoints[2] = new Point(pointC.x - xm, pointC.y - ym);
            hexPoints[3] = new Point(pointD.x, pointD.y - BadgeFactory.badgeWidth);
            hexPoints[4] = new Point(pointE.x + xm, pointE.y - ym);
            hexPoints[5] = new Point(pointF.x + xm, pointF.y + ym);
        }
        else hexPoints = null;
    }



        @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

            // Only the first draw builds the cache; later draws rely on the bitmap already set as
            // the drawable.
            if(this.canvas==null){
                cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(cacheBitmap);

                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(UIFactory.themeColor);
                this.canvas.drawPath(path, paint);

                if (hexPoints != null) {
                    paint.setPathEffect(new CornerPathEffect(BadgeFactory.badgeHeight));
                    int progress = loyalty.getProgress();
                    // Dots start only from 1 percent progress, or always when the badge is
                    // complete.
                    if(progress >= 1 || complete){
                        // 48 dots per side, 6 sides
                        targetCount = complete ? 287 : (int)(progress / 100. * 48 * 6. - 1);
                        drawnCount = 0;
                        this.paint = new Paint();
                        this.paint.setStyle(Paint.Style.FILL);
                        this.paint.setColor(android.support.v4.content.ContextCompat.getColor(getContext(), android.R.color.white));
                        // Dots are drawn off the UI thread into the shared cache canvas. Until the
                        // task posts its result, the drawable set below shows only the filled
                        // hexagon.
                        AsyncTask.execute(fillAllRunnable);
                    }
                }

                setImageDrawable(new BitmapDrawable(getResources(), cacheBitmap));
            }

    }


    // Draws all progress dots up to the target count in one pass
    final Runnable fillAllRunnable = new Runnable()
    {
        public void run()
        {
                // Walks the sides in order: side ii runs from corner ii to the next corner, and
                // corner 5 wraps to 0. The labelled break ends both loops once targetCount dots
                // exist.
                outer: for(int ii=0; ii<6; ii++){
                        Point first = hexPoints[ii];
                        int ni = ii+1 < 6 ? ii+1 : 0;
                        Point last = hexPoints[ni];
                        for (int i = 0; i < 48; i++)
                        {
                            if (drawnCount >= targetCount) break outer;
                            // i / 48 spaces 48 dots evenly. They include the side's start corner
                            // and stop short of its end, which is the next side's first dot. E.g.
                            // from (0,0) to (96,0), dot 12 sits at x = 24.
                            float x = first.x + (float)(last.x - first.x) * i / 48;
                            float y = first.y + (float)(last.y - first.y) * i / 48;
                            canvas.drawCircle(x, y, BadgeFactory.badgeMargin, paint);
                            drawnCount++;
                        }
                    }

            // Built on the worker thread but applied through post, because Android views may only
            // be changed on the UI thread.
            final BitmapDrawable drawable = new BitmapDrawable(getResources(), cacheBitmap);
                    post(new Runnable(){
                        public void run(){
            setImageDrawable(drawable);
                }});
        }
    };


    // Draws up to 8 more dots per step and reschedules itself until the target count is reached
    final Runnable animateRunnable = new Runnable()
    {
        public void run()
        {
            for(int ii=0; ii<8; ii++){

                if(drawnCount >= 288) return;
                int hi = drawnCount / 48;
                int i = drawnCount % 48;
                Point first = hexPoints[hi];
                int ni = hi+1 < 6 ? hi+1 : 0;
                Point last = hexPoints[ni];
                float x = first.x + (float) (last.x - first.x) * i / 48;
                float y = first.y + (float) (last.y - first.y) * i / 48;
                canvas.drawCircle(x, y, BadgeFactory.badgeMargin, paint);
                drawnCount++;
            }

            final BitmapDrawable drawable = new BitmapDrawable(getResources(), cacheBitmap);
            post(new Runnable() {
                public void run() {
                        setImageDrawable(drawable);
                }
            });

            if(drawnCount < targetCount)
            {
                try {
                    Thread.sleep(33);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AsyncTask.execute(animateRunnable);
            }
        }
    };
}
