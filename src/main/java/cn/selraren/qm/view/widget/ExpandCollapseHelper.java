/*
 * Animates views open and shut by writing their layout height frame by frame, and chains
 * animations so that the end of one starts the next. createHeightAnimator is the shared core: it
 * returns an unstarted ValueAnimator whose updates write each integer into the view's
 * LayoutParams.height, so callers add end listeners and start it themselves. Collapsing runs from
 * the current height down to 0 and then sets the view to GONE. Expanding sets the view to VISIBLE
 * first, takes its target height from a measure pass or from an IntroduceItem, and animates up
 * from 0.
 */
package cn.selraren.qm.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.view.activity.integration.bean.IntroduceItem;

public class ExpandCollapseHelper {

    public static final String TAG = "ExpandCollapseHelper";

    public static void animateCollapsing(final View view) {
        // Starts from the last measured height. The height param is left at 0 after the animation,
        // so reopening the view needs one of the expanding methods, which write the height again.
        int origHeight = view.getMeasuredHeight();
        Log.d(TAG, "关闭时候: " + origHeight);

        LogInfo.d("------------------------origHeight: " + origHeight);
        ValueAnimator animator = createHeightAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                Log.d(TAG, "关闭后 GONE");
            }
        });
        animator.start();
    }

    /**
     * 折叠view1, 结束后直接隐藏view2
     * @param view1  折叠的view
     * @param view2  折叠后隐藏的view
     */
    public static void animateCollapsingThenHide(final View view1, final View view2) {
        // Starts from view1's laid-out height, unlike the other collapses, which use the measured
        // height; view2 is hidden at once at the end, without its own animation.
        int origHeight = view1.getHeight();
        ValueAnimator animator = createHeightAnimator(view1, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * 先折叠view1, 然后再执行动画 折叠view2
     * @param view1  折叠的view
     * @param view2  折叠后下一步的view
     */
    public static void animateCollapsing(final View view1, final View view2) {
        int origHeight = view1.getMeasuredHeight();
        ValueAnimator animator = createHeightAnimator(view1, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                view1.setVisibility(View.GONE);
                // Chains into the single-view collapse, so view2 only starts shrinking after view1
                // has reached 0 and is gone.
                animateCollapsing(view2);
            }
        });
        animator.start();
    }


    public static void animateExpanding(final IntroduceItem introduceItemBean, final View container) {
        // Set its visibility to VISIBLE before animation.
        container.setVisibility(View.VISIBLE);

        // The target height comes from the item instead of a measure pass, so the bean must
        // already hold the full height; a stored 0 animates from 0 to 0 and the container stays
        // flat.
        ValueAnimator animator = createHeightAnimator(container, 0, introduceItemBean.getHeight());
        animator.start();
    }


    public static void animateExpanding(final View container) {
        // Set its visibility to VISIBLE before animation.
        container.setVisibility(View.VISIBLE);

        // 不限制宽高, 测量内容实际所需高度
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // With UNSPECIFIED specs the content reports the full height it wants, free of any parent
        // limit. That value, say 120, becomes the animator's end and stays as the fixed height
        // afterwards.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(widthSpec, heightSpec);

        ValueAnimator animator = createHeightAnimator(container, 0, container.getMeasuredHeight());
        animator.start();
    }


    /**
     *  先展开question, 结束后再展开answer
     * @param question 先展开的view
     * @param answer   随后展开的view
     */
    public static void animateExpanding(final View question, final View answer) {
        // Set its visibility to VISIBLE before animation.
        question.setVisibility(View.VISIBLE);

        // 不限制宽高, 测量内容实际所需高度
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        question.measure(widthSpec, heightSpec);

        ValueAnimator animator = createHeightAnimator(question, 0, question.getMeasuredHeight());
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The answer's expansion, with its own measure pass, starts only when the
                // question's height animation has ended.
                animateExpanding(answer);
            }
        });
        animator.start();
    }

    public static ValueAnimator createHeightAnimator(final View view, final int start, int end) {
        // No duration is set, so the ValueAnimator default applies. Each update writes a pixel
        // height, for example ofInt(0, 120) steps from 0 up to 120, and setLayoutParams requests a
        // new layout on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                final int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                Log.d(TAG, "onAnimationUpdate: " + value);
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public static ValueAnimator createValueAnimator(int start, int end, int duration, final ValueAnimatorAction action) {
        // Unlike createHeightAnimator, this sets the duration in milliseconds and passes each
        // value to the action instead of changing a view; the returned animator is not started.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final int value = (Integer) valueAnimator.getAnimatedValue();
                action.action(value);
            }
        });
        animator.setDuration(duration);
        return animator;
    }

    public interface ValueAnimatorAction {
        void action(int value);
    }

}
