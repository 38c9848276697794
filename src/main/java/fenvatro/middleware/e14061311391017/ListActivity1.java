/*
 * Shows a paged grid of ListBean items fetched over HTTP, styled by a page attribute map that is
 * fetched first. onCreate starts AtributeThread, which loads the attributes for the "targerid"
 * extra and, only on success, starts DataThread to fetch a page from the "data" URL. The
 * background threads never touch views: they post DataHandler runnables, each carrying a numeric
 * code, to the main-thread handler. Those runnables toggle the loading and error views, rebuild or
 * refresh the adapter, and advance current_page. For some URLs, scrolling to the last cell fetches
 * the next page behind a progress dialog, and the retry button starts again from the attribute
 * fetch.
 */
package fenvatro.middleware.e14061311391017;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import fenvatro.middleware.adapter.GridViewAdapter;
import fenvatro.middleware.adapter.ListAdapter1;
import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.bean.ListBean;
import fenvatro.middleware.util.DrawableUtils;
import fenvatro.middleware.util.HttpUtils;
import fenvatro.middleware.util.ImageLoader;
import fenvatro.middleware.util.Parse;
import fenvatro.middleware.util.UrlAddr;

import java.util.ArrayList;
import java.util.HashMap;

public class ListActivity1 extends Activity{

    private GridView list;

    private BaseAdapter adapter;
    /**
     * loading and error cover the whole screen for the first load; loading_item and error_item
     * come from the inflated list_load_item layout and mark the state of later pages.
     */
    private RelativeLayout loading, error, loading_item, error_item, loading_view,list1Content;
    private Button retry;
    /**
     * current_page counts the pages applied by DataHandler case 5; while it is 0, DataThread
     * resets the grid and requests page 0.
     */
    private int page_size = 10, current_page = 0;
    private String category;
    private boolean loading_flag = true;
    /**
     * Written by AtributeThread and read by both adapters and case 5 (pageImage, pageFlag,
     * pageStarColor, pageEndColor).
     */
    private HashMap<String, String> atribute;
    /**
     * The adapter holds this list; case 1 replaces it and case 5 appends to it, both on the main
     * thread.
     */
    private ArrayList<ListBean> data;
    private boolean finish_flag = false;
    /**
     * Hands each fetched page from DataThread to case 5; it is null after a "[]" reply or a failed
     * parse.
     */
    private ArrayList<ListBean> new_data;
    private int shop;
    /**
     * Created lazily by the scroll listener and then reused; cases 6 and 8 dismiss it.
     */
    private ProgressDialog dialog;
    String getData;
    RelativeLayout gridfootview;
    /**
     * Built while the activity is constructed on the main thread, so every posted DataHandler runs
     * on the UI thread.
     */
    private Handler handler = new Handler();

    public Handler getHandler() {
        return handler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list1);
        // Base list URL; DataThread reads the extra again and appends "&page=".
        getData = this.getIntent().getStringExtra("data");
        Log.d("getData",getData);
        list1Content = (RelativeLayout)this.findViewById(R.id.list1content);
        list1Content.measure(0, 0);
        list1Content.forceLayout();
        gridfootview=(RelativeLayout)this.findViewById(R.id.gridfootview);
    	
        loading = (RelativeLayout) this.findViewById(R.id.loading);
        error = (RelativeLayout) this.findViewById(R.id.error);
        retry = (Button) this.findViewById(R.id.retry);
        list = (GridView) this.findViewById(R.id.list);
        list.setNumColumns(3);
        int width=FenvatroApp.getInstance().getWidth();
        // Leaves room for two 20px gaps across three columns, e.g. width 720 gives (720-40)/3 =
        // 226.
        list.setColumnWidth((width-20*2)/3);
        list.setGravity(Gravity.CENTER);
        list.setHorizontalSpacing(20);
        list.setVerticalSpacing(20);

        // Attributes are fetched before any page, so the first page request always follows a
        // successful attribute load.
        new AtributeThread().start();
        // Only URLs containing these endpoints load more pages on scroll; any other URL shows a
        // single page.
        if(getData.contains("Article_GetPageList")||getData.contains("Pictures_GetPageList")||getData.contains("GetMemberInfo.ashx"))
        {
        	list.setOnScrollListener(new AbsListView.OnScrollListener() {
        		private boolean my_flag = false;
        		@Override
        		public void onScrollStateChanged(AbsListView view, int scrollState) {
        			// Fires when scrolling stops with the final cell visible, e.g. 10 items and
        			// last visible position 9.
        			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
        					view.getLastVisiblePosition() == view.getCount() - 1) {
        				
        				System.out.println("1111111111111111111111111111");
        				new DataThread().start();
        				// The dialog is created in this same main-thread callback, so it already
        				// exists when the thread's later case 8 post runs.
        				if(dialog==null){
        				dialog = ProgressDialog.show(ListActivity1.this, "","正在加载！请稍候...");
        				}else{
        					dialog.show();
        				}
        			}
        		}

        		@Override
        		public void onScroll(AbsListView view, int firstVisibleItem,
        				int visibleItemCount, int totalItemCount) {

        		}
        	});
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only cells whose adapter tagged a ListBean under R.id.title navigate.
                if (view.getTag(R.id.title) != null && view.getTag(R.id.title) instanceof ListBean) {
                    ListBean bean = (ListBean) view.getTag(R.id.title);
                    // Navigation goes through the parent HostActivity; without that parent a click
                    // does nothing.
                    if (getParent() != null && getParent() instanceof HostActivity) {
                        ((HostActivity) getParent()).startActivity(bean.Pageid, bean.Targerid, bean.Data, bean.Title, null);
                    }
                }
            }
        });

        //异步加载默认视图
        loading_view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.list_load_item, null);
        loading_item = (RelativeLayout) loading_view.findViewById(R.id.loading);
        error_item = (RelativeLayout) loading_view.findViewById(R.id.error);

        // Resumes from the current current_page without fetching the attributes again.
        error_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_flag = true;
                new DataThread().start();
            }
        });
    }

    /**
     * Shows the progress dialog and starts a thread that only pauses for a second; the dialog
     * stays until case 6 or 8 dismisses it.
     */
    public void tishi() {
    	dialog = ProgressDialog.show(this, "","正在加载！请稍候...");
    	new Thread(new Runnable() {
            @Override
            public void run() {
                // wait() needs the monitor of the object it is called on, here the Runnable;
                // without it wait throws IllegalMonitorStateException.
                synchronized (this) {
                        try {
                            wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    
    //获取某页集合的数据
    private class DataThread extends Thread {
        private boolean finish_flag = true;
        private int pagesize;
        @Override
        public void run() {
            // pagesize starts at 0, so the first request is "&page=0", and case 1 clears the grid
            // before it is sent.
            if (current_page == 0) {
            	//请求数据...
                handler.post(new DataHandler(1));
            } else {
                // After the first page, case 5 has set current_page to 1, so the next request is
                // "&page=2".
                pagesize = current_page + 1;
            }
            // Shows the footer loading indicator before the blocking request.
            handler.post(new DataHandler(2));
            String result = HttpUtils.doGet(getIntent().getStringExtra("data") + "&page=" + pagesize);
            // An empty JSON array means no more items, which case 6 reports.
            if ("[]".equals(result)) {
                new_data = null;
                handler.post(new DataHandler(6));
            } else {
                new_data = Parse.ParseList(result);
                // pagesize is either 0 or at least 2, so this branch covers only a failed first
                // page; retry is pointed at the attribute fetch. A failed later page falls through
                // to case 5, which appends nothing but still increments current_page.
                if (new_data == null && pagesize < 2) {
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	
                            new AtributeThread().start();
                        }

                    });

                    if (current_page == 0) {
                        handler.post(new DataHandler(3));
                    } else {
                        handler.post(new DataHandler(4));
                    }
                } else {
                    handler.post(new DataHandler(5));
                    // Later pages were requested from the scroll listener, which showed the dialog
                    // that case 8 closes.
                    if(pagesize>1)
                    {
                    	handler.post(new DataHandler(8));
                    }
                }
            }
        }
    }

    //获取当前页面的装饰
    private class AtributeThread extends Thread {      
        @Override
        public void run() {
            // atribute may still hold its earlier value here; the first DataThread run posts case
            // 1 again after the fetch, so the adapter is rebuilt with the new map.
            handler.post(new DataHandler(1));
            // Attributes are read by every later step, including step 5's background, so a null
            // result stops loading here and shows the error view, whose retry starts again.
            atribute = Parse.ParseAtribute(HttpUtils.doGet(UrlAddr.getPage(getIntent().getStringExtra("targerid"))));
            if (atribute == null) {
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AtributeThread().start();
                    }

                });
                // Case 4 shows the full-screen error whose retry button was just set.
                handler.post(new DataHandler(4));
            } else {
                // Started only after atribute has been assigned, so case 5 can read its keys.
                new DataThread().start();
            }
        }
    }

    /**
     * what：1=显示loading，2=显示loading2，3=提示没有数据，
     *       4=显示error，5=更新UI显示内容，6=没有数据，8=关闭加载框
     */
    private class DataHandler implements Runnable {
        /**
         * The code that selects a case in run, as listed above.
         */
        private int what;

        private DataHandler(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            switch (what) {
                case 1:
                    loading.setVisibility(View.VISIBLE);
                    error.setVisibility(View.GONE);
                    list.setVisibility(View.INVISIBLE);

                    // A new list and a new adapter drop the old items; the adapter keeps this
                    // list, so appends in case 5 show up after notifyDataSetChanged.
                    data = new ArrayList<ListBean>();
                    category = getIntent().getStringExtra("category");
                    shop = FenvatroApp.getInstance().getShop();
                    
                    //根据是否是商城选择适配器
                    if (shop == 1) {
                        list.setNumColumns(2);
                        adapter = new GridViewAdapter(ListActivity1.this, data, atribute);
                    } else {
                        adapter = new ListAdapter1(ListActivity1.this, data, atribute);
                    }
                    list.setAdapter(adapter);
                    gridfootview.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loading_item.setVisibility(View.VISIBLE);
                    error_item.setVisibility(View.GONE);

                    break;
                case 3:
                    // With items already shown, only the footer indicator is hidden; with none,
                    // the grid area is cleared as well.
                    if (data.size() > 0) {
                        loading_item.setVisibility(View.GONE);
                        FenvatroApp.getInstance().ShowToast("没有查询到数据");
                    } else {
                        loading.setVisibility(View.GONE);
                        gridfootview.setVisibility(View.GONE);
                        list.setVisibility(View.INVISIBLE);
                        FenvatroApp.getInstance().ShowToast("没有查到数据");
                        loading_flag = false;
                    }
                    break;
                case 4:
                    loading.setVisibility(View.GONE);
                    loading_item.setVisibility(View.GONE);
                    gridfootview.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    loading_flag = false;
                    break;
                case 5:
                    loading.setVisibility(View.GONE);
                    loading_item.setVisibility(View.VISIBLE);
                    // Without a pageImage, the background is built from pageFlag and the two
                    // gradient colours; otherwise ImageLoader loads the image.
                    if (TextUtils.isEmpty(atribute.get("pageImage"))) {
                        list1Content.setBackgroundDrawable
                                (DrawableUtils.RectD(atribute.get("pageFlag"), list1Content,
                                        atribute.get("pageStarColor"),
                                        atribute.get("pageEndColor")));
                    } else {
                        ImageLoader.loadImage(handler, list1Content, atribute.get("pageImage"));
                    }
                    // Incremented even when new_data is null, so each pass through case 5 moves
                    // the next request forward one page.
                    current_page++;
                    loading_flag = false;
                    if (new_data != null) {
                        data.addAll(new_data);
                    }
                    adapter.notifyDataSetChanged();
                    gridfootview.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    error.setVisibility(View.GONE);
                    loading_item.setVisibility(View.VISIBLE);
                    error_item.setVisibility(View.GONE);

                    break;
                case 6:
                    loading.setVisibility(View.GONE);
                    loading_item.setVisibility(View.GONE);
                    gridfootview.setVisibility(View.GONE);
                    error.setVisibility(View.GONE);
                    loading_flag = false;
                    // The dialog exists only after a scroll-triggered load, hence the null check.
                    if(dialog != null && dialog.isShowing()){
                    	dialog.dismiss();
                    }
                    FenvatroApp.getInstance().ShowToast("查无数据");
                    break;
                case 8:
                // Relies on the dialog having been created by the scroll listener.
                dialog.dismiss();
                break;
            }
        }
    }
}
