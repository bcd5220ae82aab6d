/*
 * Removes a tag chip on a press beyond the chip's width minus the controller's paddingStart, or on
 * any press while the chip is selected. The chip's index is found by matching its view in the
 * controller's list.
 */
package upload.tags;

import android.view.MotionEvent;
import android.view.View;

public class TagTouchListener implements View.OnTouchListener {
	public final TagInputController controller;
	public final String tag;

	public TagTouchListener(TagInputController controller, String tag) {
		this.controller = controller;
		this.tag = tag;
	}

	@SuppressWarnings("SuspiciousMethodCalls")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) event.getX();
				// A touch past the chip's trailing edge, or on a selected chip, removes the tag
				if (x + controller.paddingStart > v.getWidth() || v.isSelected()) {
					final int size = controller.tags.size();
					int index = -1;
					for (int i = 0; i < size; i++) {
						if (controller.tags.get(i).view.equals(v)) {
							index = i;
							break;
						}
					}

					if (index >= 0) {
						controller.removeTag(index);
					}
					return true;
				}
		}
		return false;
	}
}
