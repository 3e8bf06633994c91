/*
 * Supplies the rows of the folder ListView, each a horizontal icon and folder name. The row last
 * tapped shows the green folder icon and dark text, and all others are grey. Cells are built once
 * and recycled through a ViewHolder kept as the view's tag. Each cell's OnClickFile has this
 * adapter as its listener and is rebound to the row's current position on every getView.
 * onFileClick records the selection, passes the File to the OnFolderAdapterListener and redraws
 * the list.
 */
package com.obvetor.hiobot.fileNavigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.listeners.OnClickFile;
import com.obvetor.hiobot.listeners.OnFileClickListener;
import com.obvetor.hiobot.listeners.OnFolderAdapterListener;
import com.obvetor.hioscreen.R;

import java.io.File;

/**
 * This class is the {@link Adapter} for a {@link ListView} that contains a set
 * of {@link File} objects that represent directories being displayed as {@link LinearLayout} 
 * with an icon and label.
 * 
 * 
 */
public class FolderAdapter extends BaseAdapter implements OnFileClickListener {
	/**
	 * This is the data that will be showed on each one cell on the list
	 */
	private File[] data = new File[0];
	/**
	 * Loaded once in the constructor and shared by every row.
	 */
	private final Bitmap normalFolder;
	private final Bitmap selectedFolder;
	/**
	 * -1 means no folder is highlighted; setData resets it.
	 */
	private int lastSelectedFolder = -1;
	private Context context;
	private OnFolderAdapterListener listener;

	public FolderAdapter(Context context, int width, int heigth) {
		super();
		this.context = context;
		normalFolder = ImageLibrary.INSTANCE.getImage(R.drawable.imageselection_gray_folder);
		selectedFolder = ImageLibrary.INSTANCE.getImage(R.drawable.imageselection_green_folder);
	}

	public void setOnFolderAdapterListener (OnFolderAdapterListener listener) {
		this.listener = listener;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Null becomes an empty array, so getCount and getView never read a null array.
	 */
	public void setData(File[] data) {
		if (data != null) {
			this.data = data;
		} else {
			this.data = new File[0];
		}
		lastSelectedFolder = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null, which onFileClick would pass on to the listener
		// unchanged.
		if (position < 0 || position >= data.length) {
			return null;
		} else {
			return data[position];
		}
	}

	@Override
	public long getItemId(int position) {
		if (position < 0 || position >= data.length) {
			return 0;
		} else {
			// The id is the File's hashCode, or 0 when the position is out of range.
			return data[position].hashCode();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its ViewHolder, so only new cells are built.
		if (convertView == null) {
			convertView = initializeCell();
			holder = (ViewHolder)convertView.getTag();
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		updateCellView(position, holder);
		// Rebinding the position is required: a recycled cell's listener would otherwise report
		// the row it showed before.
		updateCellListeners(position, holder);
		return convertView;
	}

	private View initializeCell() {
		ViewHolder holder = new ViewHolder();
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setGravity(Gravity.CENTER_VERTICAL);
		ImageView imgArea = new ImageView(context);
		TextView textArea = new TextView(context);
		textArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenHelper.getScaled(ScreenHelper.isHorizontal ? 20 : 26));
		l.addView(imgArea);
		l.addView(textArea);

		LinearLayout.LayoutParams lparamsTxt = (LinearLayout.LayoutParams)textArea.getLayoutParams();
		// The name fills the width left after the icon and its 10-unit right margin.
		lparamsTxt.width = ViewGroup.LayoutParams.FILL_PARENT;
		LinearLayout.LayoutParams lparamsImg = (LinearLayout.LayoutParams)imgArea.getLayoutParams();
		lparamsImg.rightMargin = ScreenHelper.getScaled(10);

		holder.theImageArea = imgArea;
		holder.theTextArea = textArea;

		l.setTag(holder);

		holder.clickListener = new OnClickFile();
		holder.clickListener.setOnFileClickListener(this);
		l.setOnClickListener(holder.clickListener);

		return l;
	}

	private void updateCellView(int position, ViewHolder holder) {
		// Highlighting depends on lastSelectedFolder, which is why onFileClick calls
		// notifyDataSetChanged after changing it.
		if (position != lastSelectedFolder) {
			holder.theImageArea.setImageBitmap(normalFolder);
			holder.theTextArea.setTextColor(Color.parseColor("#BFBFBF"));
		}else {
			holder.theImageArea.setImageBitmap(selectedFolder);
			holder.theTextArea.setTextColor(Color.parseColor("#3A3A3A"));
		}
		holder.theTextArea.setText(data[position].getName());
	}

	private void updateCellListeners(int position, ViewHolder holder) {
		holder.clickListener.setPosition(position);
	}

	private static class ViewHolder {
		public ImageView theImageArea;
		public TextView theTextArea;
		public OnClickFile clickListener;
	}

	@Override
	public void onFileClick(int position) {
		// Recorded before the listener call and the redraw, so the tapped row is highlighted when
		// the list redraws.
		lastSelectedFolder = position;
		if (listener != null) {
			listener.onFolderClicked((File)getItem(position));
		}
		notifyDataSetChanged();
	}

}
