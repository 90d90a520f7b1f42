/*
 * Shows a floating "+N" badge that rises and fades over a parent view, alongside static helpers
 * that change the coin total kept by PrefsHelper. showIfLoggedIn ties these together: for a
 * logged-in user it adds a new badge to the parent, runs playAnimation, then credits the points.
 */
package app.account;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.AppResources;
import com.libs.entry_account.UserData;

import app.util4.AppUtils;
import app.util4.PrefsHelper;

public class RewardBadgeView extends LinearLayout {

    public View rootView;

    public Context context;
    public LinearLayout container;
    public TextView label;

    /**
     * Both units come from AppUtils with factor 1.0 in the constructor, and they scale the start
     * position and the rise distance in playAnimation.
     */
    public float horizontalUnit;
    public float verticalUnit;

    public RewardBadgeView(Context context) {
        super(context);
        this.context = context;
        container = (LinearLayout) View.inflate(context, AppResources.LayoutIds.REWARD_BADGE_LAYOUT, null);
        label = container.findViewById(AppResources.Ids.REWARD_LABEL_ID);
        addView(container);
        horizontalUnit = AppUtils.horizontalUnit(context, 1.0);
        verticalUnit = AppUtils.verticalUnit(context, 1.0);
    }

    /**
     * Places the badge, then animates translationY and alpha together for 4000 ms and sets GONE
     * when done; the view is not removed from its parent here. Example with verticalUnit 1000: it
     * starts at 800 and rises by 250 to 550 while alpha drops from 1 to 0.5.
     */
    @SuppressLint("SetTextI18n")
    public void playAnimation(int point) {
        label.setText("+" + point);
        setX(horizontalUnit * 2 / 3);
        setY(verticalUnit * 4 / 5);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(this, "translationY",
                        verticalUnit * 4f / 5, verticalUnit * 4f / 5 - verticalUnit / 4),
                ObjectAnimator.ofFloat(this, View.ALPHA,
                        1f, 0.5f)
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(4000);
        set.start();
    }

    public static void addPoints(int point, Context context) {
        PrefsHelper.addPlusCoin(context, point);
    }

    public static void removePoints(Context context) {
        // Passes the negated current total, so a stored 30 is sent as -30.
        PrefsHelper.addPlusCoin(context, -PrefsHelper.getPlusCoin(context));
    }

    public static void showIfLoggedIn(int point, Activity activity, ViewGroup parent) {
        // When not logged in, nothing is shown and no points are added.
        if (!UserData.isLogin(activity)) {
            return;
        }
        RewardBadgeView badge = new RewardBadgeView(activity);
        // The badge is attached to the parent before animating, so it is drawn while it moves.
        parent.addView(badge);
        badge.playAnimation(point);
        PrefsHelper.addPlusCoin(activity, point);
    }
}
