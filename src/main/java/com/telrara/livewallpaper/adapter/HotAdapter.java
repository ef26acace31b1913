/*
 * Backs a list of ItemBean rows, each showing an image loaded asynchronously from the item's image
 * field, its name and a download button. Callers fill it through setData, addData or clearData,
 * and each of these notifies the list to redraw. Two callbacks link it to its owner: the download
 * listener receives the row's bean when the button is pressed, and the load-more listener is
 * called whenever the last row is bound, which is how paging is triggered. Rows are recycled
 * through a ViewHolder stored in each view's tag.
 */
package com.telrara.livewallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrara.livewallpaper.bean.ItemBean;
import com.telrara.lwp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends BaseAdapter {
	/**
	 * Invoked from getView, with that row's position, each time the last row is bound.
	 */
	public HotAdapter.onLoadMoreListener onLoadMoreListener;
	public HotAdapter.onDownLoadListener mOnDownLoadListener;

	public void setOnLoadMoreListener(HotAdapter.onLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void setOnDownLoadListener(HotAdapter.onDownLoadListener onDownLoadListener) {
		this.mOnDownLoadListener = onDownLoadListener;
	}

	/**
	 * 加载更多，加载完成的回调接口
	 */
	public interface onLoadMoreListener {
		public void onLoad(int position);
	}

	/**
	 * 下载回调接口
	 */
	public interface onDownLoadListener {
		public void onDownLoad(ItemBean bean);
	}

	private Context context;
	private List<ItemBean> lists;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public HotAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.options = options;
		// Starts with an empty mutable list, so addData and clearData work before any setData
		// call.
		lists = new ArrayList<ItemBean>();
	}

	/**
	 * Returns the live backing list, not a copy; changes made through it appear only after a
	 * notify call.
	 */
	public List<ItemBean> getData() {
		return lists;
	}

	/**
	 * 重置数据，覆盖原数据
	 * @param data 新数据
	 */
	public void setData(List<ItemBean> data) {
		// Keeps the caller's list itself. addData and clearData later mutate it, so it must be
		// mutable and non-null.
		this.lists = data;
		notifyDataSetChanged();
	}

	/**
	 * 插入数据到原数据集末尾
	 * @param newData 新数据
	 */
	public void addData(List<ItemBean> newData) {
		// Appends in place to whatever list is current, which may be the one passed to setData.
		this.lists.addAll(newData);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据，重置数据状态
	 */
	public void clearData() {
		this.lists.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are cached in a ViewHolder tag, letting later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.listImg = (ImageView) convertView.findViewById(R.id.image);
			holder.listName = (TextView) convertView.findViewById(R.id.name);
			holder.listDownLoad = (Button) convertView.findViewById(R.id.download);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//final的局部变量必须在方法内首次创建，否则无法在内部类中使用
		final ItemBean itemBean = lists.get(position);

		// The listener is replaced on every bind, because a recycled button would otherwise still
		// point at the item it showed before.
		holder.listDownLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnDownLoadListener != null) {
					mOnDownLoadListener.onDownLoad(itemBean);
				}
			}
		});

		ImageLoader.getInstance().displayImage(itemBean.getImgid(), holder.listImg, options);
		holder.listName.setText(itemBean.getName());

		//加载更多
		if (position == getCount() - 1) {
			// Binding the last row, for example position 19 of a 20-item list, asks the owner to
			// fetch the next page; this fires again each time that row is rebound.
			onLoadMoreListener.onLoad(position);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView listImg;
		TextView listName;
		Button listDownLoad;
	}
}
