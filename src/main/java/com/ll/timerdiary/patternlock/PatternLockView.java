/*
 * Turns a finger stroke over a 3x3 grid of nodes into a digit string. Touch events append each
 * node the finger comes near to linkedNodes, once each and in order. On release the digits go to
 * the CallBack, whose return value picks the colour that onDraw uses for the linked nodes and
 * lines. The clear runnable wipes everything a second later. Node centres and radius are
 * recomputed from the current view size on every call.
 */
package com.ll.timerdiary.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 手势锁：3x3的节点，手指依次连接经过的节点，抬起时把节点的顺序作为密码交给CallBack，
 * 再把CallBack的结果显示在连接的节点上
 */
public class PatternLockView extends View {

	public interface CallBack {
		/**
		 * @return 1 正确，2 错误，0 不显示结果
		 */
		int onFinish(Password password);
	}

	public static class Password {
		public String string;
	}

	private static final int COLOR_NORMAL = 0xFF9E9E9E;
	// 连接中、正确、错误的颜色，下标为onFinish的结果
	private static final int[] COLOR_LINKED = { 0xFF1E88E5, 0xFF43A047,
			0xFFE53935 };
	/**
	 * Milliseconds that a finished pattern and its result colour stay on screen before clear runs.
	 */
	private static final long CLEAR_DELAY = 1000;

	private CallBack callBack;
	private ArrayList<Integer> linkedNodes = new ArrayList<Integer>();
	private int result = 0;
	private boolean drawing = false;
	private float fingerX;
	private float fingerY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Runnable clear = new Runnable() {
		public void run() {
			linkedNodes.clear();
			result = 0;
			invalidate();
		}
	};

	public PatternLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A stroke begun within a second of the last one would be wiped mid-draw by the
			// pending clear, so that clear is dropped and run at once instead.
			removeCallbacks(clear);
			clear.run();
			drawing = true;
			linkNodeAtFinger();
			break;
		case MotionEvent.ACTION_MOVE:
			linkNodeAtFinger();
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			if (!linkedNodes.isEmpty()) {
				Password password = new Password();
				StringBuilder builder = new StringBuilder();
				// Nodes are 0 to 8, so each adds one digit. The top row and then down the right
				// side gives "01258".
				for (int node : linkedNodes) {
					builder.append(node);
				}
				password.string = builder.toString();
				result = callBack.onFinish(password);
				postDelayed(clear, CLEAR_DELAY);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			clear.run();
			break;
		}
		invalidate();
		return true;
	}

	private void linkNodeAtFinger() {
		for (int node = 0; node < 9; node++) {
			float dx = fingerX - centerX(node);
			float dy = fingerY - centerY(node);
			// A node links when the finger is within two radii of its centre, comparing squared
			// distances. Already linked nodes are skipped, so each appears once in the password.
			if (dx * dx + dy * dy <= 4 * radius() * radius()
					&& !linkedNodes.contains(node)) {
				linkedNodes.add(node);
			}
		}
	}

	private float centerX(int node) {
		// The column is node % 3, and the centre sits half a cell in. For node 5 in a 300-wide
		// view, (2 + 0.5) * 300 / 3 = 250.
		return (node % 3 + 0.5f) * getWidth() / 3;
	}

	private float centerY(int node) {
		return (node / 3 + 0.5f) * getHeight() / 3;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 12f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int linkedColor = COLOR_LINKED[result];
		paint.setColor(linkedColor);
		paint.setStrokeWidth(radius() / 2);
		for (int i = 1; i < linkedNodes.size(); i++) {
			canvas.drawLine(centerX(linkedNodes.get(i - 1)),
					centerY(linkedNodes.get(i - 1)),
					centerX(linkedNodes.get(i)), centerY(linkedNodes.get(i)),
					paint);
		}
		if (drawing && !linkedNodes.isEmpty()) {
			int last = linkedNodes.get(linkedNodes.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY,
					paint);
		}
		for (int node = 0; node < 9; node++) {
			paint.setColor(linkedNodes.contains(node) ? linkedColor
					: COLOR_NORMAL);
			canvas.drawCircle(centerX(node), centerY(node), radius(), paint);
		}
	}
}
