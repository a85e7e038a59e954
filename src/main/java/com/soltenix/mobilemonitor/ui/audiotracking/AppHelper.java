/*
 * Static helpers for the audio tracking screens: a fixed display order of attribute keys, a
 * drawable lookup through the given context, and a mapping from attribute keys to the labels shown
 * to the user.
 */
package com.soltenix.mobilemonitor.ui.audiotracking;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

class AppHelper
{
	private static List<String> attributeDisplaySeq;

	private static boolean isFirstStarted;

	static boolean showUniqueID = false;

	/**
	 * Fills the display order; every key added here is one that itemLabel maps to a label.
	 */
	private static void setData()
	{
		attributeDisplaySeq = new ArrayList<>();

		attributeDisplaySeq.add("finger_printing_status");
		attributeDisplaySeq.add("start_date");
		attributeDisplaySeq.add("end_date");
		attributeDisplaySeq.add("last_transfer");
		attributeDisplaySeq.add("panelist_id");
	}

	static Drawable getDrawable(final Context context, final int id) {
		return context.getDrawable(id);
	}


	/**
	 * Unknown keys yield an empty string rather than null; realName must not be null because
	 * equals is called on it.
	 */
	static String itemLabel(final String realName)
	{
		String itemName = "";

		if(realName.equals("panelist_id"))
		{
			itemName = "Panelist Id";
		}
		else if(realName.equals("finger_printing_status"))
		{
			itemName = "Status";
		}
		else if(realName.equals("start_date"))
		{
			itemName =  "Start Measurement Date";
		}
		else if(realName.equals("end_date"))
		{
			itemName =  "End Measurement Date";
		}
		else if(realName.equals("last_transfer"))
		{
			itemName =  "Last Data Transfer";
		}

		return itemName;
	}

}
