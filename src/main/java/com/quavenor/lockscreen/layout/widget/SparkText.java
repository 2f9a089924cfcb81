package com.quavenor.lockscreen.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Draws one line of text with a gray-white-gray highlight band that sweeps across it. A background
 * thread redraws the view about every 50 ms until the view is detached from its window.
 */
public class SparkText extends View implements Runnable {
	private float colorPosition = 0;
    private int cumstomtextsize;
    private int coordinatex;
    private int coordinatey;
    /**
     * One color per stop in positionFloat; both arrays must stay the same length (4).
     */
    private int colorInt[] = {Color.GRAY, Color.WHITE, Color.GRAY, Color.GRAY};
    private float positionFloat[] = new float[4];
    private String customtext;
    private Paint mPaint = new Paint();
    private Thread th;
    public SparkText(Context context)
    {
        super(context);
        // Started from the constructor; the redraw loop runs until the view leaves its window.
        th = new Thread(this);  //启动新的线程
        th.start();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        th.interrupt();
    }
  
    /**
     * setText must be called before the first draw, because customtext starts as null.
     */
    public void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        mPaint.reset();//重置
        // The band advances 0.015 per frame. At one frame per 50 ms it wraps after about 67
        // frames, which is roughly 3.4 s per sweep.
        colorPosition+=0.015;
        if(colorPosition>1)
        {
            colorPosition = 0;
        }
        // The stops sit at position-0.1, position and position+0.1, with white in the middle,
        // giving a highlight 0.2 of the gradient span wide.
        positionFloat[0] = (float) (colorPosition -0.1);
        positionFloat[1] = colorPosition;
        positionFloat[2] = (float) (colorPosition + 0.1);
        positionFloat[3] = 1;
        //设置LinearGradient对象
        LinearGradient mLinearGradient = new LinearGradient(0,0,1000,0,colorInt,
        		positionFloat,Shader.TileMode.REPEAT);
        //设置画笔
       mPaint.setShader(mLinearGradient);
       //设置字体大小
       mPaint.setTextSize(cumstomtextsize);
       //绘制文字
       canvas.drawText(customtext, coordinatex, coordinatey, mPaint);
    }
  
    /**
     * Interrupting the sleep re-sets the interrupt flag so the while condition sees it. One last
     * postInvalidate still runs before the loop exits.
     */
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
        	       try
	                {
	                   Thread.sleep(50);
	                } catch (InterruptedException e) {
	                   Thread.currentThread().interrupt();
	                }
	                postInvalidate();
        }
      
    }
  
    /**
     * textid is a string resource id; it is resolved once and stored.
     */
    public void setText(int textid)
    {
        customtext = getResources().getText(textid).toString();
    }
    
    public void setTextCoordinate(int x,int y)
    {
        coordinatex=x;
        coordinatey=y;
    }
    
    public void setTextSize(int size)
    {
        cumstomtextsize=size;
    }    
}
