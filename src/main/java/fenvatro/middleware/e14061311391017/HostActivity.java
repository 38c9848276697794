/*
 * Hosts every content page inside one window: a title bar with back and right buttons, a content
 * frame, and either a tab strip or a path-style menu for top-level navigation. onCreate wires up
 * the views and starts a background thread. That thread reads the cached configuration into bean
 * and fetches right-button attributes, then posts to a Handler on the UI thread. The Handler
 * either returns to the welcome screen or styles the title bar, builds the navigation items and
 * opens the initial page. startActivity maps a page id to an embedded activity class, records the
 * previous page's intent URI, and swaps the new page's decor view into the frame; goBack replays
 * that stored URI or asks to exit.
 */
package fenvatro.middleware.e14061311391017;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.middleware.lbs.LBSMainActivity;
import com.middleware.lbs.LBSPoiDetailActivity;
import com.middleware.lbs.LBSSearchActivity;

import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.bean.ConfigBean;
import fenvatro.middleware.more.AboutActivity;
import fenvatro.middleware.more.AuthenticateActivity;
import fenvatro.middleware.more.CodeSwitchActivity;
import fenvatro.middleware.more.FavoriteDetailActivity;
import fenvatro.middleware.more.FavoritesActivity;
import fenvatro.middleware.more.FeedbackActivity;
import fenvatro.middleware.more.LeaveActivity;
import fenvatro.middleware.more.MoreActivity;
import fenvatro.middleware.more.MoreActivity1;
import fenvatro.middleware.more.RegistActivity;
import fenvatro.middleware.more.ServerActivity;
import fenvatro.middleware.more.ShopMapActivity;
import fenvatro.middleware.more.SocialActivity;
import fenvatro.middleware.share.AuthActivity;
import fenvatro.middleware.util.CacheUtils;
import fenvatro.middleware.util.ColorUtils;
import fenvatro.middleware.util.DrawableUtils;
import fenvatro.middleware.util.HttpUtils;
import fenvatro.middleware.util.ImageLoader;
import fenvatro.middleware.util.Log;
import fenvatro.middleware.util.Parse;
import fenvatro.middleware.util.UrlAddr;
import fenvatro.middleware.widget.AlwaysMarqueeTextView;
import fenvatro.middleware.widget.PathView;
import fenvatro.middleware.widget.PathViewButton;
import fenvatro.middleware.widget.RightButton;
import fenvatro.middleware.widget.TabButton;

import java.util.HashMap;

/**
 * ActivityGroup runs child activities through its LocalActivityManager; their decor views are what
 * get shown inside the activity frame.
 */
public class HostActivity extends ActivityGroup {
	RelativeLayout hostlayout;	
	private AlwaysMarqueeTextView title;
	private Button back;
	private LinearLayout right_btns;
	private FrameLayout activity;
	private RadioGroup navigation;
	/**
	 * Assigned on the worker thread in DataThread and read on the UI thread; startActivity reads
	 * bean.shop and bean.ismodel, so it relies on the configuration having been loaded first.
	 */
	private ConfigBean bean;
	/**
	 * loading stays visible until DataHandler case 2 hides it and reveals content.
	 */
	private View loading,content;
	private RelativeLayout title_view;
	/**
	 * Used in place of navigation when bean.ismodel is 1.
	 */
	private PathView path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.host);
		hostlayout = (RelativeLayout) findViewById(R.id.hostlayout);
		loading=findViewById(R.id.loading);
		content=findViewById(R.id.content);
		title_view=(RelativeLayout) findViewById(R.id.title_view);
		title = (AlwaysMarqueeTextView) findViewById(R.id.title);
		
		// A TextView marquee scrolls only while the view is focused or selected, so the title
		// takes focus here and again in setTitle.
		title.setFocusable(true);  
    	title.requestFocus();  
    	title.setFocusableInTouchMode(true);  
    	title.requestFocusFromTouch();
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		right_btns=(LinearLayout) findViewById(R.id.right_btns);
		// measure(0, 0) asks for the unconstrained natural size, so the right-hand row reserves at
		// least the back button's width even when it holds no buttons.
		back.measure(0, 0);
		right_btns.setMinimumWidth(back.getMeasuredWidth());
		activity = (FrameLayout) findViewById(R.id.activity);
		navigation = (RadioGroup) findViewById(R.id.navigation);
		path=(PathView) findViewById(R.id.mPathView);
		// Config parsing and the network fetch run off the UI thread; results come back through
		// handler.
		new DataThread().start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of BACK is intercepted and reported as handled, routing it to goBack
		// instead of the default back behaviour; every other event, including the BACK press, goes
		// through normal dispatch.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		}else{
			ret=super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	@Override
	public void setTitle(CharSequence text) {
		title.requestFocus();
		title.setFocusable(true);  
    	title.setFocusableInTouchMode(true); 
		title.setText(text);
	}
	
	/**
	 * Serialises startActivity calls coming from tab listeners, goBack and the initial page load.
	 */
	private Object my_lock=new Object();
	/**
	 * Passes no category, so the shop-mode category overrides never apply through this overload.
	 */
	public void startActivity(String pageid, String targerid, String data,String title, String pre_activity){
		startActivity(pageid, targerid, data, title,pre_activity, null);
	}
	/**
	 * Validates the request, returns early if the same page is already shown, and picks an
	 * activity class from pageid, with category overrides in shop mode. It then embeds that page
	 * in the frame or, in the one standalone case, launches it as a normal activity. Example:
	 * pageid "3", targerid "x", data "d", title "T" embeds ListActivity with those four extras
	 * plus category.
	 */
	public void startActivity(String pageid, String targerid, String data,String title, String pre_activity,String category) {
		synchronized (my_lock) {
			// targerid may be empty only for page ids 1, 2 and 15; any other page with an empty
			// targerid, or a null pageid or targerid, shows a toast and opens nothing.
			if ((targerid == null||pageid==null) || (targerid.equals("")
					&& !(pageid.equals("1")||pageid.equals("2")||pageid.equals("15")))) {
				FenvatroApp.getInstance().ShowToast("没有页面样式");
				return;
			}
			// Null data or title, or an empty pageid, is dropped silently with no toast.
			if(data==null||title==null||pageid.equals("")){
				return;
			}
			
			// the requested page is already shown
			if(getLocalActivityManager().getCurrentActivity()!=null){
				Intent it=getLocalActivityManager().getCurrentActivity().getIntent();
				// Compares only pageid, targerid, data and title, so a request differing just in
				// category or pre_activity still counts as already shown.
				if(it.getStringExtra("pageid").equals(pageid)&&
					it.getStringExtra("targerid").equals(targerid)&&
					it.getStringExtra("data").equals(data)&&
					it.getStringExtra("title").equals(title)){
					return;
				}
			}
			// intent holds a page to embed and it a page launched separately. The chain below sets
			// at most one of them, but the shop overrides can still set intent afterwards, and
			// intent is checked first.
			Intent intent = null;
			Intent it=null;
			// An unknown pageid leaves both null and ends in the error toast; ids 26 and 27 both
			// map to MainActivity4.
			if(pageid.equals("1")){
				intent = new Intent(this, MainActivity.class);
			}else if(pageid.equals("2")){
				intent = new Intent(this, MainActivity1.class);
			}else if(pageid.equals("15")){
				intent = new Intent(this, MainActivity2.class);
			}else if(pageid.equals("22")){
				intent = new Intent(this, MainActivity3.class);
			}else if(pageid.equals("26")){
				intent = new Intent(this, MainActivity4.class);
			}else if(pageid.equals("27")){
				intent = new Intent(this, MainActivity4.class);
			}else if(pageid.equals("3")){
				intent = new Intent(this, ListActivity.class);
			}else if(pageid.equals("4")){
				intent = new Intent(this, ListActivity1.class);
			}else if(pageid.equals("16")){
				intent = new Intent(this, ListActivity2.class);
			}else if(pageid.equals("5")){
				intent = new Intent(this, WebActivity.class);
			}else if(pageid.equals("6")){
				intent = new Intent(this, WebActivity1.class);
			}else if(pageid.equals("23")){
				// Case-insensitive substring test on data: when the marker word is present the
				// page runs as a separate activity, otherwise it is embedded as WebActivity2.
				if(data.toUpperCase().indexOf("POWERTALK")>=0){
					it = new Intent(this, WebActivity22.class);
				}else{
					intent = new Intent(this, WebActivity2.class);
				}
			}else if(pageid.equals("7")){
				intent = new Intent(this, MoreActivity.class);
			}else if(pageid.equals("8")){
				intent = new Intent(this, MoreActivity1.class);
			}else if(pageid.equals("-1")){
				intent = new Intent(this, RegistActivity.class);
			}else if(pageid.equals("-2")){
				intent = new Intent(this, LeaveActivity.class);
			}else if(pageid.equals("-3")){
				intent = new Intent(this, FeedbackActivity.class);
			}else if(pageid.equals("-4")){
				intent = new Intent(this, AboutActivity.class);
			}else if(pageid.equals("-5")){
				intent = new Intent(this, LBSMainActivity.class);
			}else if(pageid.equals("-6")){
				intent = new Intent(this, SocialActivity.class);
			}else if(pageid.equals("-7")){
				intent = new Intent(this, ServerActivity.class);
			}else if(pageid.equals("-8")){
				intent = new Intent(this, AuthActivity.class);
			}else if(pageid.equals("-9")){
				intent = new Intent(this, CodeSwitchActivity.class);
			}else if ("-10".equals(pageid)) {
				intent = new Intent(this, AuthenticateActivity.class);
			}else if(pageid.equals("-11")){
				intent = new Intent(this, ShopMapActivity.class);
			}else if(pageid.equals("-12")){
				intent = new Intent(this, LoginActivity.class);
			}else if(pageid.equals("-13")){
				intent = new Intent(this, GuanggaoActivity.class);
			}else if(pageid.equals("-14")){
				intent = new Intent(this, LBSSearchActivity.class);
			}else if(pageid.equals("-15")){
				intent = new Intent(this, LBSPoiDetailActivity.class);
			}else if(pageid.equals("-16")){
				intent = new Intent(this, FavoritesActivity.class);
			}else if(pageid.equals("-101")){
				intent = new Intent(this, SpecialPriceActivity.class);
			}else if(pageid.equals("-17")){
				intent = new Intent(this, FavoriteDetailActivity.class);
			}else if(pageid.equals("-18")){
				intent = new Intent(this, MyOrderActivity.class);
			}else if(pageid.equals("-19")){
				intent = new Intent(this, NewGoodsActivity.class);
			}else if(pageid.equals("21")){
				intent = new Intent(this, GoodsDetailsActivity.class);
			}else if(pageid.equals("-21")){
				intent = new Intent(this, UserShopActivity.class);
			}else if(pageid.equals("-22")){
				intent = new Intent(this, ShopDetailsActivity.class);
			}else if(pageid.equals("-23")){
				intent = new Intent(this, DriveRouteActivity.class);
			}else if(pageid.equals("-100")){
				intent = new Intent(this, ShopClassifyActivity.class);
			}else if(pageid.equals("-102")){
				intent = new Intent(this, GoodsClassifyActivity.class);
			}else if(pageid.equals("-24")){
				intent = new Intent(this, GoodsListActivity.class);
			}else if(pageid.equals("-25")){
				intent = new Intent(this, MallLoginActivity.class);
			}else if(pageid.equals("-26")){
				intent = new Intent(this, MallRegisterActivity.class);
			}else if(pageid.equals("-28")){
				intent = new Intent(this, ChangePasswordActivity.class);
			}else if(pageid.equals("-29")){
				intent = new Intent(this, CollectActivity.class);
			}else if(pageid.equals("-30")){
				intent = new Intent(this, ReceiptInfoActivity.class);
			}else if(pageid.equals("-31")){
				intent = new Intent(this, DeliveryInfoActivity.class);
			}else if(pageid.equals("-32")){
				intent = new Intent(this, OrderConfirmActivity.class);
			}else if(pageid.equals("-33")){
				intent = new Intent(this, AddressManagerActivity.class);
			}else if(pageid.equals("-34")){
				intent = new Intent(this, AddAddressActivity.class);
			}else if(pageid.equals("60")){
				intent = new Intent(this, SearchGoodsListActivity.class);
			}else if(pageid.equals("61")){
				intent = new Intent(this, BusinessParkActivity.class);
			}else if(pageid.equals("62")){
				intent = new Intent(this, HotGoodsListActivity.class);
			}
			
			// In shop mode the category overrides whatever pageid chose: "-12" opens
			// MallLoginActivity when getUser_2 returns null and UserInfoActivity otherwise, and
			// "-13" opens ShopCartActivity. These apply even when pageid was unknown.
			if(bean.shop==1){
				if("-12".equals(category)){
					if (FenvatroApp.getInstance().getUser_2() == null) {
						intent = new Intent(this, MallLoginActivity.class);
					} else{
						intent=new Intent(this, UserInfoActivity.class); 
					}
				}else if("-13".equals(category)){
					intent = new Intent(this, ShopCartActivity.class);
				}
			}
			
			if(intent!=null){
				// These extras are what the duplicate check above and goBack read back later.
				intent.putExtra("pageid", pageid);
				intent.putExtra("targerid", targerid);
				intent.putExtra("data", data);
				intent.putExtra("title", title);
				intent.putExtra("category", category);
				// matched ends up as the index of the last navigation item whose four fields match
				// this request, or -1 when none does. In PathView mode the scan starts at child 2,
				// so children 0 and 1 are never matched.
				int matched=-1;
				// Matching uses whichever widget set DataHandler case 2 built for the current
				// mode.
				if(bean.ismodel==1){
					for(int i=2;i<path.getChildCount();i++){
						PathViewButton temp=(PathViewButton) path.getChildAt(i);
						if(temp.getPageid().equals(pageid)&&
								temp.getTargerid().equals(targerid)&&
								temp.getData().equals(data)&&
								temp.getTitle().equals(title)){
							matched=i;
						}
					}
				}else{
					for(int i=0;i<navigation.getChildCount();i++){
						TabButton temp=(TabButton) navigation.getChildAt(i);
						if(temp.getPageid().equals(pageid)&&
								temp.getTargerid().equals(targerid)&&
								temp.getData().equals(data)&&
								temp.getTitle().equals(title)){
							matched=i;
						}
					}
				}
				// top-level navigation pages have no back button; others remember the previous page
				if(matched>=0){
					back.setVisibility(View.INVISIBLE);
				}else{
					back.setVisibility(View.VISIBLE);
					// The current page's full intent is stored as a URI only when the caller
					// passed none. A given pre_activity, as goBack supplies when replaying, is
					// passed through so the page keeps its own back link. With no current activity
					// nothing is stored, so back from that page leads to exit. Example: tab page A
					// opens detail B, and B stores A's URI; back from B replays A with A's null
					// pre_activity, A matches a navigation item, and the back button hides.
					if(getLocalActivityManager().getCurrentActivity()!=null&&pre_activity==null){
						if(getLocalActivityManager().getCurrentActivity()!=null){
							pre_activity = getLocalActivityManager().getCurrentActivity().getIntent().toURI();
							intent.putExtra("pre_activity",pre_activity);
						}
					}else if(getLocalActivityManager().getCurrentActivity()!=null&&pre_activity!=null){
						intent.putExtra("pre_activity",pre_activity);
					}
				}
				setTitle(title);
				// Only one embedded page's view sits in the frame at a time; the intent's URI,
				// which encodes every extra, serves as the child's id in the LocalActivityManager.
				activity.removeAllViews();
				activity.addView(getLocalActivityManager().startActivity(
							intent.toURI(), intent).getDecorView());
				// Moves touch focus into the frame holding the new page.
				activity.setFocusable(true);
				activity.requestFocusFromTouch();
			}else if(it!=null){
				it.putExtra("title", title);
				it.putExtra("data", data);
				// Stores the title bar and back button backgrounds on FenvatroApp before the
				// standalone activity starts.
				FenvatroApp.getInstance().setTitlebg(title_view.getBackground());
				FenvatroApp.getInstance().setBackbg(back.getBackground());
				// This activity runs outside the group, so goBack and the title bar do not apply
				// to it; it receives only title and data.
				startActivity(it);
			}else{
				FenvatroApp.getInstance().ShowToast(getString(R.string.error_page));
			}
		}
	}

	/**
	 * Going back re-issues a request rather than popping a stack: the current page's non-empty
	 * pre_activity is parsed back into an Intent, and its extras are replayed through
	 * startActivity. A missing or empty value opens the exit dialog. Parse or launch exceptions
	 * are logged and leave the current page in place.
	 */
	public void goBack(){
		if(getLocalActivityManager().getCurrentActivity()!=null&&
				getLocalActivityManager().getCurrentActivity().getIntent().getStringExtra("pre_activity")!=null
				&&!getLocalActivityManager().getCurrentActivity().getIntent().getStringExtra("pre_activity").equals("")){
			try{
				Intent intent = Intent.getIntent(getLocalActivityManager().getCurrentActivity().getIntent()
						.getStringExtra("pre_activity"));
				startActivity(intent.getStringExtra("pageid"), intent.getStringExtra("targerid"),
						intent.getStringExtra("data"), intent.getStringExtra("title"),
						intent.getStringExtra("pre_activity"), intent.getStringExtra("category"));
			}catch(Exception e){
				Log.e("", "", e);
			}
		}else{
			exit();
		}
	}
	private void exit() {
		// The positive button ends the whole process with System.exit(0); the negative button only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exit).setMessage("您确定要退出吗?").setIcon(R.drawable.icon)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
			}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
			}).create().show();
	}

	public void addRightBtn(RightButton btn) {
		// Buttons are appended in call order, and the row becomes visible on any add.
		right_btns.addView(btn);
		right_btns.setVisibility(View.VISIBLE);
	}

	public void removeRightBtn(RightButton btn) {
		right_btns.removeView(btn);
		if(right_btns.getChildCount()<=0){
			// INVISIBLE rather than GONE keeps the row's layout space, including the minimum width
			// set in onCreate, so the title bar does not shift.
			right_btns.setVisibility(View.INVISIBLE);
		}else{
			right_btns.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs once per onCreate. A null parse of the cached config deletes the cached version and
	 * data and posts case 1. Otherwise it publishes the config to FenvatroApp, fetches page
	 * attributes with a blocking HTTP GET, and posts case 2.
	 */
	private class DataThread extends Thread {
		@Override
		public void run() {
			bean=Parse.ParseHost(CacheUtils.ReadConfig(HostActivity.this));
			if(bean==null){
				CacheUtils.DeleteVersion(HostActivity.this);
				CacheUtils.DeleteData(HostActivity.this);
				handler.post(new DataHandler(1));
			}else{
				FenvatroApp.getInstance().setConfig(bean);
				HashMap<String, String> top_btn_attribute = Parse.ParseAtribute(HttpUtils.doGet(UrlAddr.getPage(FenvatroApp.getInstance().getTageid())));
				// A null result keeps the right-button attributes already on FenvatroApp.
				if(top_btn_attribute!=null){
					FenvatroApp.getInstance().setRightButton(top_btn_attribute);
				}
				handler.post(new DataHandler(2));
			}
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its posts run on the main
	 * looper; DataThread, ImageLoader and PathViewButton all post UI work through it.
	 */
	private Handler handler=new Handler();

	/**
	 * One class serves both as the posted result, with what selecting the branch, and as the path
	 * menu's click listener.
	 */
	private class DataHandler implements Runnable, PathView.OnItemClickListener {
		private int what;

		private DataHandler(int what) {
			this.what = what;
		}

		@Override
		public void run() {
			switch (what) {
			case 1:
				// Unless the activity is already finishing, this returns to WelcomeActivity with
				// CLEAR_TOP and finishes the host.
				if(!isFinishing()){
					FenvatroApp.getInstance().ShowToast(getString(R.string.tips_msg_08));
					Intent intent=new Intent(HostActivity.this, WelcomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				break;
			case 2:
				// PathView mode replaces the tab strip: the path gets a start-menu button and
				// navigation is removed from layout.
				if(bean.ismodel==1){
					path.setVisibility(View.VISIBLE);
					ImageButton b=new ImageButton(HostActivity.this);
					b.setBackgroundResource(R.drawable.nav_btn);
					path.setStartMenu(b);
					navigation.setVisibility(View.GONE);
				}
				FenvatroApp.getInstance().setTop_btn_attribute(bean.titles);
				String backgroundImage=bean.titles.get("navigatimg");
				title_view.measure(0, 0);
				title_view.forceLayout();
				// Without a navigation image the title bar gets a drawable built from the colour
				// flag and start and end colours; otherwise the image is loaded asynchronously
				// onto it.
				if(TextUtils.isEmpty(bean.titles.get("navigatimg"))){
					title_view.setBackgroundDrawable(DrawableUtils.RectD(bean.titles.get("navigatbackColorFlag"), title_view, bean.titles.get("navigatStarColor"), bean.titles.get("navigatEndColor")));
				  System.out.println(bean.titles.get("navigatbackColorFlag") +"++"+ bean.titles.get("navigatStarColor")+"++"+ bean.titles.get("navigatEndColor"));
				} else{
					ImageLoader.loadImage(handler, title_view, backgroundImage);
				}
				
				// The configured colour is stored without a leading '#', which is prefixed here.
				title.setTextColor(ColorUtils.getColor("#"+bean.titles.get("titleColor")));
				back.measure(0, 0);
				back.forceLayout();
				// The back button gets selector images, with rounded-rectangle fallback drawables
				// built from the configured colours.
				ImageLoader.loadSeletorImages(
						handler,
						back,
						bean.titles.get("unselectImage"),
						bean.titles.get("selectImage"),
						DrawableUtils.RoundRectD(bean.titles.get("unselectBackFlag"),back,bean.titles.get("unselectBackStartColor"),bean.titles.get("unselectBackEndColor")),
						DrawableUtils.RoundRectD(bean.titles.get("selectBackFlag"), back, bean.titles.get("selectBackStartColor"), bean.titles.get("selectBackEndColor")),
						false);
				// The strip is rebuilt from scratch, and items is indexed the same way as
				// bean.navigation.
				navigation.removeAllViews();
				View[] items=new View[bean.navigation.size()];
				// Holds the id of the last entry with category "-2". Ids are i + 1, so
				// items[selected - 1] is that entry. Without such an entry the first one is used.
				int selected=-1;
				for (int i = 0; i < bean.navigation.size(); i++) {
					if(bean.ismodel!=1){
						final TabButton btn = new TabButton(HostActivity.this,bean.navigation.get(i),bean.titles.get("title"));					
						btn.measure(0, 0);
						btn.forceLayout();
						HashMap<String, String> Attribute=bean.navigation.get(i).Attribute;
						ImageLoader.loadSeletorImages(
								handler,
								btn,
								Attribute.get("unselectbackImg"),
								Attribute.get("selectbackImg"),
								DrawableUtils.RectD(Attribute.get("unselectbackColorFlag"),btn,Attribute.get("unselectbackStarColor"),Attribute.get("unselectbackEndColor")),
								DrawableUtils.RectD(Attribute.get("selectbackColorFlag"),btn,Attribute.get("selectbackStarColor"),Attribute.get("selectbackEndColor")));
						// Ids start at 1, leaving -1 free as the "nothing selected" value that
						// RadioGroup.check treats as clearing the selection.
						btn.setId(i + 1);
						btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton v,boolean f) {
								// Only the newly checked button acts, since unchecking the
								// previous one also fires with f false; null pre_activity gives
								// top-level pages no back link.
								if (f&&v instanceof RadioButton) {
									TabButton btn = (TabButton) v;
									if (btn != null) {
										startActivity(
												btn.getPageid(),
												btn.getTargerid(),
												btn.getData(),
												btn.getTitle(),
												null,
												btn.getCategory());
									}
								}
							}
						});
						if("-2".equals(btn.getCategory())){
							selected=btn.getId();
						}
						navigation.addView(btn);
						// Called after each add: while selected is still -1 this clears the check,
						// and once a "-2" entry is found it checks that button, whose listener
						// opens its page. The explicit open at the end then finds the same page
						// already shown and returns early.
						navigation.check(selected);
						items[i]=btn;
					}else{
						PathViewButton button = (PathViewButton) LayoutInflater.from(HostActivity.this).inflate(R.layout.pathviewbutton, null);
						button.setId(i + 1);
						button.initView(HostActivity.this, bean.navigation.get(i), bean.titles.get("title"), handler,i);
						if("-2".equals(button.getCategory())){
							selected=button.getId();
						}
						items[i]=button;
					}
				}
				// Example: with three entries where only the second has category "-2", selected is
				// 2 and items[1] opens; with no such entry, selected becomes 1 and items[0] opens.
				if(selected==-1){
					selected=1;
					navigation.check(selected);
				}
				if(bean.ismodel==1){
					// Only PathView mode registers this object as a click listener.
					path.setItems(items);
					path.setOnItemClickListener(this);
					PathViewButton btn=(PathViewButton) items[selected-1];
					startActivity(btn.getPageid(), btn.getTargerid(),btn.getData(), btn.getTitle(), null,btn.getCategory());
				}else{
					TabButton btn=(TabButton) items[selected-1];
					startActivity(btn.getPageid(), btn.getTargerid(),btn.getData(), btn.getTitle(), null,btn.getCategory());
				}
				// Runs after the initial page has set its own title, so the bar ends up showing
				// the configured title instead.
				setTitle(bean.titles.get("title"));
				// The content area is revealed only once styling and navigation are in place.
				loading.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				
				break;
			}
		}

		@Override
		public void onItemClick(View view, int position) {
			// Both branches replay the clicked item's request with no back link, like the tab
			// listener does.
			if(bean.ismodel==1){
				PathViewButton btn = (PathViewButton) view;
				startActivity(
						btn.getPageid(),
						btn.getTargerid(),
						btn.getData(),
						btn.getTitle(),
						null,
						btn.getCategory());
			}else{
				TabButton btn=(TabButton) view;
				startActivity(
						btn.getPageid(),
						btn.getTargerid(),
						btn.getData(),
						btn.getTitle(),
						null,
						btn.getCategory());
			}
		}

	};

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Posts made after the swap use the new handler; objects that already received the old one
	 * keep it.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	
}
