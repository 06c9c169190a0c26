/*
 * Plays a slide-up hint animation twice and then closes the screen. After a 300 ms delay,
 * animateSlide places slideView at 60% of screen height and fades it in. It then moves the view up
 * to 20% and fades it out. When that last fade ends it either repeats or calls finish(), with
 * animationCount limiting it to two runs.
 */
package lockscreen.zipper;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import utils.ScreenMetrics;

import com.bestzippers.skull.lock.screen.R;

public class ReviewTutorialActivity extends AppCompatActivity {
    ImageView slideView;
    /**
     * Counts repeats. The check in the last fade-out allows one repeat, so the slide plays twice
     * before finish().
     */
    int animationCount = 0;
    void animateSlide()
    {
        // Positions are fractions of screen height; for example, on a 1920 px screen the view
        // starts at y 1152 and rises to y 384.
        slideView.setY((int)(ScreenMetrics.screenHeight*.6));
        slideView.animate().alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideView.animate().y((int)(ScreenMetrics.screenHeight*.2)).setDuration(700).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) { }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    slideView.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            if (animationCount<1){
                                animationCount++;
                                animateSlide();}
                            else finish();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                }

                    @Override
                    public void onAnimationCancel(Animator animation) { }
                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.easein, R.anim.easeout);
        setContentView(R.layout.review_tutorual_layout);

        slideView = findViewById(R.id.slideup);
        // Starts transparent, so the first step of animateSlide fades it in from nothing.
        slideView.setAlpha(0f);
        // Runs before the delayed animateSlide, because every position it sets is computed from
        // ScreenMetrics.screenHeight.
        ScreenMetrics.init(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSlide();

            }
        },300);
    }
}
