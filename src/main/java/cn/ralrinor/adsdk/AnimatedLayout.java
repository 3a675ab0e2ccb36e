/*
 * An abstract RelativeLayout that builds a fixed list of six AnimationSets for subclasses to play.
 * buildAnimations fills animationSets only while the list is empty, so repeated calls do not add
 * duplicates. Inside each set, start offsets chain the parts so they play one after another. Two
 * protected fields are reused as scratch while building, and afterwards they hold the last set and
 * the last animation built.
 */
package cn.ralrinor.adsdk;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类是一个封装多个动画组合的类，利用动画集+延迟来产生动画队列效果
 * 
 */
public abstract class AnimatedLayout extends RelativeLayout {
	protected Context context = null;
	protected AnimationSet animationSet = null;
	protected Object currentAnimation = null;
	/**
	 * Raw list of AnimationSet in build order: 0 grow then vanish, 1 shake, 2 shrink-pulse, 3 fade
	 * pulse, 4 slide out right, 5 slide in left.
	 */
	protected List animationSets = new ArrayList();

	/**
	 * 构造函数，初始化Context
	 * 
	 * @param context
	 */
	public AnimatedLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 创建丰富的动画效果集合
	 * 
	 */
	public void buildAnimations() {
		if (animationSets.size() <= 0) {
			// 创建一个先放大再缩小消失的动画效果集
			animationSet = null;
			// true makes every child share the set's interpolator.
			animationSet = new AnimationSet(true);
			currentAnimation = null;
			currentAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			((Animation) currentAnimation).setDuration(200);
			animationSet.addAnimation((Animation) currentAnimation);
			currentAnimation = null;
			// Starts at 200 ms, when the first scale ends, and shrinks from 1.2 to nearly zero
			// about the centre; the whole set lasts 450 ms.
			currentAnimation = new ScaleAnimation(1.2f, 0.001f, 1.2f, 0.001f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			((Animation) currentAnimation).setDuration(250);
			((Animation) currentAnimation).setStartOffset(200);
			animationSet.addAnimation((Animation) currentAnimation);
			animationSets.add(animationSet);

			// 创建一个原地抖动的动画效果集
			animationSet = null;
			animationSet = new AnimationSet(true);
			currentAnimation = null;
			// Four 80 ms rotations at offsets 0, 80, 160 and 240 go +10°, back, −10° and back, for
			// 320 ms in all.
			currentAnimation = new RotateAnimation(0f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			((Animation) currentAnimation).setStartOffset(0);
			((Animation) currentAnimation).setDuration(80);
			animationSet.addAnimation((Animation) currentAnimation);
			currentAnimation = null;
			currentAnimation = new RotateAnimation(10f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			((Animation) currentAnimation).setStartOffset(80);
			((Animation) currentAnimation).setDuration(80);
			animationSet.addAnimation((Animation) currentAnimation);
			currentAnimation = null;
			currentAnimation = new RotateAnimation(0f, -10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			((Animation) currentAnimation).setStartOffset(160);
			((Animation) currentAnimation).setDuration(80);
			animationSet.addAnimation((Animation) currentAnimation);
			currentAnimation = null;
			currentAnimation = new RotateAnimation(-10f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			((Animation) currentAnimation).setStartOffset(240);
			((Animation) currentAnimation).setDuration(80);
			animationSet.addAnimation((Animation) currentAnimation);
			animationSets.add(animationSet);

			// 创建一个原地缩小再恢复的动画效果集
			animationSet = null;
			animationSet = new AnimationSet(true);
			currentAnimation = null;
			// Shrinks to 0.95 over 150 ms, then the next part, starting at 150 ms, restores full
			// size; the set lasts 300 ms.
			currentAnimation = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			((Animation) currentAnimation).setDuration(150);
			animationSet.addAnimation((Animation) currentAnimation);
			currentAnimation = null;
			currentAnimation = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			((Animation) currentAnimation).setDuration(150);
			((Animation) currentAnimation).setStartOffset(150);
			animationSet.addAnimation((Animation) currentAnimation);
			animationSets.add(animationSet);

			// 创建一个原地透明和不透明的动画效果集
			animationSet = null;
			animationSet = new AnimationSet(true);
			currentAnimation = null;
			// Opacity goes 1 → 0.4 over 300 ms and then back to 1, for 600 ms in all.
			currentAnimation = new AlphaAnimation(1f, 0.4f);
			((Animation) currentAnimation).setStartOffset(0);
			((Animation) currentAnimation).setDuration(300);
			animationSet.addAnimation((Animation) currentAnimation);
			currentAnimation = null;
			currentAnimation = new AlphaAnimation(0.4f, 1f);
			((Animation) currentAnimation).setStartOffset(300);
			((Animation) currentAnimation).setDuration(300);
			animationSet.addAnimation((Animation) currentAnimation);
			animationSets.add(animationSet);

			// 创建一个滑出的动画效果集
			animationSet = null;
			animationSet = new AnimationSet(true);
			// Platform slide animation; its duration is overridden to 500 ms.
			currentAnimation = AnimationUtils.loadAnimation(context,
					android.R.anim.slide_out_right);
			((Animation) currentAnimation).setStartOffset(0);
			((Animation) currentAnimation).setDuration(500);
			animationSet.addAnimation((Animation) currentAnimation);
			animationSets.add(animationSet);

			// 创建一个滑进的动画效果集
			animationSet = null;
			animationSet = new AnimationSet(true);
			currentAnimation = AnimationUtils.loadAnimation(context,
					android.R.anim.slide_in_left);
			((Animation) currentAnimation).setStartOffset(0);
			((Animation) currentAnimation).setDuration(500);
			animationSet.addAnimation((Animation) currentAnimation);
			animationSets.add(animationSet);
		}
	}
}
