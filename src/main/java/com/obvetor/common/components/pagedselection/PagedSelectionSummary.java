/*
 * SummaryLayout subclass that adds nothing, giving the paged selection screen its own summary
 * panel type.
 */
package com.obvetor.common.components.pagedselection;

import android.content.Context;
import android.util.AttributeSet;

import com.obvetor.common.components.summary.SummaryLayout;

public class PagedSelectionSummary extends SummaryLayout {

	public PagedSelectionSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
