/*
 * Screen that animates a progress view from 0 up to maxProgress in steps of one. A click on the
 * card starts a background thread that raises the progress field every 100 ms. The thread posts
 * each new value as message 10 to the handler, and handleMessage applies it to the view on the
 * handler's thread. dongqilao sets both the field and the view back to 0, so the next click runs
 * the animation again.
 */
package com.wy.yuezixun.apps.zzztst;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.wy.yuezixun.apps.R;
import com.wy.yuezixun.apps.normal.base.BaseActivity;
import com.wy.yuezixun.apps.zzztst.widget.ProgressBarView;

public class FloatBallUI extends BaseActivity {


    private FrameLayout cardView;
    private ProgressBarView progressView;

    /**
     * The ceiling for the loop; with 100, a run from 0 posts the values 1 to 100, which takes
     * about ten seconds.
     */
    private int maxProgress = 100;
    private int progress;
    private Thread worker;

    @Override
    public void initView() {


        cardView = findViewById(R.id.cardview);

        progressView = findViewById(R.id.progress_self);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click starts a worker on the progress field only when none is running, so two
                // never step it at once. Once it reaches maxProgress, new workers exit at once
                // until dongqilao resets it.
                if (worker == null || !worker.isAlive()) {
                    worker = new Thread(new ProgressRunnable());
                    worker.start();
                }
            }
        });
    }

    public void dongqilao(View v) {

        progress = 0;
        progressView.setProgress(0);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.z_activity_floatball;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 10) {

            // obj holds the boxed Integer set by ProgressRunnable, and it is unboxed here.
            int value = (int) msg.obj;

            progressView.setProgress(value);

        }
        // Message 10 and every other message are also passed on to the base class.
        return super.handleMessage(msg);
    }

    class ProgressRunnable implements Runnable {

        @Override
        public void run() {

            while (progress < maxProgress) {

                // The field is incremented before it is posted, so the first message carries 1 and
                // the last carries maxProgress.
                progress += 1;

                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = progress;

                handler.sendMessage(msg);

                try {

                    // If the sleep is interrupted, the exception is printed and the loop goes on
                    // with the next step.
                    Thread.sleep(100);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

}
