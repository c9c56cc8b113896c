/*
 * Animates translucent white circles that rise from near the bottom of the view and drift
 * sideways. The first onDraw starts a background thread that, until stopped, waits a random short
 * time and adds a new bubble to the shared synchronized list. Each onDraw drops bubbles that have
 * passed the top, moves the rest, draws them and then calls invalidate, so frames follow one
 * another continuously. The dirty flag links the two threads: invalidate sets it, onDraw clears
 * it, and the spawner adds nothing while it is set. stop(), also called on detach, ends the spawn
 * loop.
 */
package com.zaltefen.weather.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TxBubbleLayout extends View {
    // The spawn thread adds while onDraw copies, moves and removes on the UI thread.
    public List<Bubble> bubbles = Collections.synchronizedList(new ArrayList<>());
    /**
     * Shared by the UI thread and the spawn thread; it picks the spawn delay, the starting x and
     * the sideways drift.
     */
    public Random random = new Random();
    /**
     * Refreshed from the view size at the start of every draw and read by the spawn thread to
     * place new bubbles.
     */
    public int viewWidth,viewHeight;
    /**
     * Set on the first draw, so only one spawn thread is ever created for a view instance.
     */
    public boolean started = false;
    /**
     * True from invalidate() until the next onDraw starts; while it is set, the spawn thread loops
     * without adding bubbles.
     */
    public volatile boolean dirty = false;
    public volatile boolean stopped = false;

    public TxBubbleLayout(Context context) {
        super(context);
    }

    public TxBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TxBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Records that a redraw is pending so the spawn thread holds off; onDraw clears the flag
     * again.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        dirty = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dirty = false;
        viewWidth = getWidth();
        viewHeight = getHeight();

        if(!started){
            started = true;
            Thread demoThread = new Thread(){
                @Override
                public void run() {
                    while(!stopped){
                        if(dirty)
                            continue;

                        try {
                            // Waits 0 to 180 ms in steps of 20 ms, since nextInt(10) gives 0 to 9.
                            Thread.sleep(random.nextInt(10)*20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Bubble newBubble = new Bubble();
                        float x = random.nextFloat() * viewWidth;
                        // Rerolls until x is at least 1, so no bubble starts exactly at the left
                        // edge.
                        while (x < 1){
                            x = random.nextFloat() * viewWidth;
                        }
                        // Every bubble has radius 40, starts 100 px above the bottom and rises 40
                        // px per frame.
                        newBubble.setRadius(40);
                        newBubble.setSpeedY(40);
                        newBubble.setX(x);
                        newBubble.setY(viewHeight -100);
                        // tempRandom lies in [-0.5, 0.5) and is never 0, so speedX falls in [-1,
                        // 1); for example 0.3 - 0.5 = -0.2 gives a drift of -0.4 px per frame.
                        float tempRandom = random.nextFloat() - 0.5f;
                        while (tempRandom == 0){
                            tempRandom = random.nextFloat() - 0.5f;
                        }
                        newBubble.setSpeedX(2*tempRandom);
                        bubbles.add(newBubble);
                    }
                }
            };
            demoThread.start();
        }

        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0,0,viewWidth,viewHeight,backgroundPaint);

        Paint bubblePaint = new Paint();
        bubblePaint.setColor(Color.WHITE);
        bubblePaint.setAlpha(150);

        // Iterates over a snapshot, so removals from the shared list and adds by the spawn thread
        // do not disturb this loop.
        List<Bubble> threadBubbles = new ArrayList<>(bubbles);
        for(Bubble bubble : threadBubbles){
            if(bubble.getY() < 0){//已经飞到顶部了
                // A bubble removed here is also skipped for drawing.
                bubbles.remove(bubble);
                continue;
            }else {
                int index = bubbles.indexOf(bubble);
                // Clamps the next x so the circle stays inside the view: with radius 40 and width
                // 1080, x 41 plus drift -1.5 gives 39.5, which is at most 40, so x becomes 40; the
                // right limit is 1040.
                if(bubble.getX() + bubble.getSpeedX() <= bubble.getRadius())
                    bubble.setX(bubble.getRadius());
                else if(bubble.getX() + bubble.getSpeedX() >= viewWidth - bubble.getRadius()){
                    bubble.setX(viewWidth - bubble.getRadius());
                }else
                    bubble.setX(bubble.getX() + bubble.getSpeedX());

                // A bubble starting at y 1820 in a 1920-tall view has y -20 after 46 frames (1820
                // - 46*40) and is removed on the next draw.
                bubble.setY(bubble.getY() - bubble.getSpeedY());
                // Writes the moved object back at the index found above.
                bubbles.set(index,bubble);

            }

            canvas.drawCircle(bubble.getX(),bubble.getY(),bubble.getRadius(),bubblePaint);
        }

        // Requests the next frame at once; it also sets dirty again.
        invalidate();
    }

    /**
     * The spawn loop exits on its next check, and since started stays true, no new thread is
     * created later.
     */
    public void stop() {
        stopped = true;

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A closed screen ends the spawn thread too.
        stop();
    }

    /**
     * Mutable state of one circle: centre, radius and per-frame speeds, with x and y changed in
     * place by onDraw.
     */
    public class Bubble{
        public float speedY;
        public float speedX;
        public float x;
        public float y;
        public int radius;

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getSpeedX() {
            return speedX;
        }

        public void setSpeedX(float speedX) {
            this.speedX = speedX;
        }

        public float getSpeedY() {
            return speedY;
        }

        public void setSpeedY(float speedY) {
            this.speedY = speedY;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }
    }
}
