/*
 * Hot page: builds the full item list once from three parallel string arrays, then hands it to a
 * HotAdapter four items at a time. The adapter calls onLoad when it wants more rows and onDownLoad
 * when an item's download is tapped. items never changes after onCreateView, and the adapter's
 * count records how far paging has got, so onCreateView must run before either callback.
 */
package com.telrara.livewallpaper.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telrara.livewallpaper.adapter.HotAdapter;
import com.telrara.livewallpaper.bean.ItemBean;
import com.telrara.lwp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends BaseFragment implements HotAdapter.onLoadMoreListener,
                                                         HotAdapter.onDownLoadListener {

    public static final String TAG = HotFragment.class.getSimpleName();

    // How many items one load adds
    private static final int PAGE_SIZE = 4;

    private List<ItemBean> items;

    private HotAdapter mAdapter;

    /**
     * Stores the page number in the arguments under the TAG key.
     */
    public static HotFragment launch(int page){
        Bundle args = new Bundle();
        args.putInt(TAG, page);
        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The loader is a process-wide singleton, so only the first caller configures it.
        if(!ImageLoader.getInstance().isInited()){
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
        }

        // One index of each array is one item.
        String[] names = getResources().getStringArray(R.array.hot_names);
        String[] images = getResources().getStringArray(R.array.hot_images);
        String[] links = getResources().getStringArray(R.array.hot_links);
        items = new ArrayList<ItemBean>();
        // The count comes from names, so images and links need at least as many entries or this
        // throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < names.length; i++){
            items.add(new ItemBean(names[i], images[i], links[i]));
        }

        mAdapter = new HotAdapter(getActivity(), new DisplayImageOptions.Builder().build());
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnDownLoadListener(this);
        // The adapter starts empty, so this adds the first four items before the list is attached.
        onLoad(0);

        ListView listView = (ListView) inflater.inflate(R.layout.fragment_hot, container, false);
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    public void onLoad(int position){
        // position is not consulted: the adapter's count is both the number shown and the index of
        // the next item. With 6 items and 4 shown, the slice is subList(4, min(8, 6)), which adds
        // 2.
        int shown = mAdapter.getCount();
        // Once all are shown nothing is added, or the list would refresh and ask again.
        if(shown < items.size()){
            mAdapter.addData(items.subList(shown, Math.min(shown + PAGE_SIZE, items.size())));
        }
    }

    @Override
    public void onDownLoad(ItemBean bean){
        // A link that no activity can view makes startActivity throw ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getLink())));
    }
}
