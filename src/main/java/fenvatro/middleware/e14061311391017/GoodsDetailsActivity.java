/*
 * Shows one product's details inside a HostActivity parent and lets the user collect it, add it to
 * the cart, share it or open its store. Background threads fetch the product and the page styling,
 * then post numbered messages to handler, which fills the views on the main thread; collectThread
 * works with collectHandler the same way. loadData runs on every resume, so the gallery dots and
 * property rows are rebuilt each time, while styling is fetched once from onCreate. Each property
 * row holds radio buttons whose ids equal their index, and the buy path reads the choices back
 * through that index.
 */
package fenvatro.middleware.e14061311391017;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import fenvatro.middleware.adapter.GoodsDetailsAdapter;
import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.bean.GoodsDetailsBean;
import fenvatro.middleware.bean.RegisterBean;
import fenvatro.middleware.util.DrawableUtils;
import fenvatro.middleware.util.HttpUtils;
import fenvatro.middleware.util.ImageLoader;
import fenvatro.middleware.util.Parse;
import fenvatro.middleware.util.UnitUtils;
import fenvatro.middleware.util.UrlAddr;
import fenvatro.middleware.widget.FixRadioGroup;
import fenvatro.middleware.widget.FocusGallery;
import fenvatro.middleware.widget.LoginDialog;
import fenvatro.middleware.widget.RightButton;
import fenvatro.middleware.widget.WaitDialog;

import java.util.HashMap;

//商品
public class GoodsDetailsActivity extends Activity {
	private FocusGallery gallery;
	private RadioGroup gallery_group;
	/**
	 * One dot per gallery image, rebuilt by message 1; the gallery listener picks a dot by
	 * position modulo this array's length.
	 */
	private RadioButton points[];
	private RelativeLayout loading_layout, error_layout;
	private ScrollView detail_scrollView;
	private GoodsDetailsBean goods_detail;
	private GoodsDetailsAdapter adapter;
	private Button collect_btn, shop_btn, buy_btn, message_btn;
	private LinearLayout goodspropertyLL;
	private TextView detail_txt, price_txt;
	private RadioGroup info_group;
	private LinearLayout base_info_layout;
	private RelativeLayout detail_info_layout;
	private WebView goods_description_webview;
	/**
	 * Mirrors the collect button's look and changes only through setCollected; when true, a tap
	 * shows a toast instead of sending a request.
	 */
	private boolean is_collect;// 收藏
	private Handler handler;
	/**
	 * Page style keys read by message 3; AtributeThread writes this map before it posts that
	 * message.
	 */
	private HashMap<String, String> attribute;
	private RightButton share_btn;
	private Dialog add_dialog, dialog;// 加入购物车对话框、收藏等待对话框
	/**
	 * Set only when the intent data is a bare product id rather than a full request address.
	 */
	private String id;
	/**
	 * Cleared by the cart thread after its reply is posted, so a later tap can start a new
	 * request.
	 */
	private boolean addShopThreadStarted;//加入购物车线程正在执行中
	/**
	 * Created on the main thread, so the wait dialog is shown and closed there while collectThread
	 * does the request. Message 1 shows the dialog, message 2 marks the item collected and
	 * closes it, and message 3 (no answer or a refusal) only closes it.
	 */
	private Handler collectHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog = new WaitDialog(GoodsDetailsActivity.this);
				dialog.show();
				break;
			case 2:
				// No break here: after marking the item, control falls into case 3, which closes
				// the dialog.
				setCollected(true);
			case 3:
				dialog.cancel();
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details);
		findViews();
		bindViews();
		// Styling is fetched once here; product data is loaded from onResume, which also runs
		// after onCreate.
		new AtributeThread().start();// 获取页面属性
	}

	private void findViews() {
		gallery = (FocusGallery) findViewById(R.id.galleryFlow);
		gallery_group = (RadioGroup) findViewById(R.id.galleryRaidoGroup);
		loading_layout = (RelativeLayout) findViewById(R.id.loading);
		error_layout = (RelativeLayout) findViewById(R.id.error);
		detail_scrollView = (ScrollView) findViewById(R.id.details);
		goodspropertyLL = (LinearLayout) findViewById(R.id.goodsproperty);
		collect_btn = (Button) findViewById(R.id.collect_ib);
		detail_txt = (TextView) findViewById(R.id.text);
		price_txt = (TextView) findViewById(R.id.price_txt);
		buy_btn = (Button) findViewById(R.id.buy);
		shop_btn = (Button) findViewById(R.id.shop);
		message_btn = (Button) findViewById(R.id.message);
		info_group = (RadioGroup) findViewById(R.id.info_group);
		base_info_layout = (LinearLayout) findViewById(R.id.base_info_layout);
		detail_info_layout = (RelativeLayout) findViewById(R.id.detail_info_layout);
		goods_description_webview = (WebView) findViewById(R.id.goods_description_web);
		share_btn = new RightButton(this);
	}

	private void bindViews() {
		share_btn.setBackgroundResource(R.drawable.share_btn_bg_selector);
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent data is either a product id or a full request address; for an
				// address, the id after the last '=' is used, so '...get_good_info&id=57' yields
				// '57'.
				String str = getIntent().getStringExtra("data");
				if (str.contains("get_good_info")) {
					int last = str.lastIndexOf("=");
					str = str.substring(last + 1);
				}
				// Before the details have loaded, goods_detail is null, so a tap does nothing.
				if (str != null && goods_detail != null) {
					FenvatroApp.getInstance().setShareContent(goods_detail.getTitle() + "http://shop.example/QRCode/fx.aspx?id=" + str);
					((HostActivity) getParent()).startActivity("-6", "-6", "", getString(R.string.share), null);
				}
			}
		});
		goods_description_webview.getSettings().setSupportZoom(true);
		MyClickListener listener = new MyClickListener();
		error_layout.setOnClickListener(listener);
		collect_btn.setOnClickListener(listener);
		buy_btn.setOnClickListener(listener);
		shop_btn.setOnClickListener(listener);
		message_btn.setOnClickListener(listener);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the dot in step with the picture: position 400 with 4 images checks dot
				// 400 % 4 = 0.
				gallery_group.check(points[position % points.length].getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		info_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The two tabs swap which info block is visible, and exactly one of them shows.
				switch (checkedId) {
				case R.id.base_info_rb:
					base_info_layout.setVisibility(View.VISIBLE);
					detail_info_layout.setVisibility(View.GONE);
					break;
				case R.id.detail_info_rb:
					base_info_layout.setVisibility(View.GONE);
					detail_info_layout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// An empty reply shows the error layout, and tapping it calls loadData again.
					changeLoaddingState(2);
					break;
				case 1:
					changeLoaddingState(1);
					// Cleared first because loadData runs on every resume and would otherwise add
					// a second set of dots.
					gallery_group.removeAllViews();
					detail_txt.setText("商品名称：" + goods_detail.getTitle() + "\n商品编码：" + goods_detail.getPicNo());
					price_txt.setText("  ￥" + goods_detail.getPrice());
					goods_description_webview.loadDataWithBaseURL(null, goods_detail.getDescription(), "text/html", "utf-8", null);
					adapter = new GoodsDetailsAdapter(GoodsDetailsActivity.this, goods_detail);
					if ("1".equals(goods_detail.getIs_col())) {
						setCollected(true);
					} else {
						setCollected(false);
					}
					gallery.setAdapter(adapter);
					// Starts at a multiple of the image count, so position modulo count is 0 and
					// the first dot matches; with 4 images the selection is 400.
					gallery.setSelection(goods_detail.getImgUrl().length * 100);
					points = new RadioButton[goods_detail.getImgUrl().length];
					for (int i = 0; i < points.length; i++) {
						points[i] = new RadioButton(GoodsDetailsActivity.this);
						points[i].setId(i);
						points[i].setButtonDrawable(R.drawable.gallery_radio);
						// The size and margins are raw pixels: 18 by 18 with 3 on each side.
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(18, 18);
						params.setMargins(3, 0, 3, 0);
						points[i].setLayoutParams(params);
						points[i].setClickable(false);
						gallery_group.addView(points[i]);
					}
					// Cleared for the same reason as the dots, since each reload would otherwise
					// stack another set of rows.
					goodspropertyLL.removeAllViews();
					for (int i = 0; i < goods_detail.getTeXing().size(); i++) {
						LinearLayout linearLayout = new LinearLayout(GoodsDetailsActivity.this);
						linearLayout.setGravity(Gravity.CENTER_VERTICAL);
						linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						TextView tv = new TextView(GoodsDetailsActivity.this);
						tv.setTextSize(UnitUtils.sp2dp(GoodsDetailsActivity.this, 16));
						tv.setTextColor(getResources().getColor(R.color.user_list_text));
						tv.setText(goods_detail.getTeXing().get(i).getAttTitle() + "：");
						tv.setGravity(Gravity.CENTER_VERTICAL);
						FixRadioGroup prop_group = new FixRadioGroup(GoodsDetailsActivity.this);
						prop_group.setOrientation(RadioGroup.HORIZONTAL);
						// A value such as 'Red|Blue' becomes one button per part; the pipe is
						// escaped because split takes a regular expression.
						String texing[] = goods_detail.getTeXing().get(i).getValue().split("\\|");// 分割属性
						for (int j = 0; j < texing.length; j++) {
							RadioButton button = new RadioButton(GoodsDetailsActivity.this);
							// The id equals the button's index in its group, which lets
							// addToShopCart use the checked id as a child index; every row reuses
							// ids from 0 and forms its own group.
							button.setId(j);
							button.setTextSize(UnitUtils.sp2dp(GoodsDetailsActivity.this, 16));
							button.setTextColor(getResources().getColor(R.color.user_list_text));
							button.setBackgroundResource(R.drawable.goods_rb);
							// An empty ColorDrawable hides the radio circle, so only the
							// background and text show.
							button.setButtonDrawable(new ColorDrawable());
							button.setGravity(Gravity.CENTER);
							button.setText(texing[j]);
							prop_group.addView(button);
						}
						// The label is child 0 and the group is child 1; both the buy check and
						// addToShopCart read child 1 of each row.
						linearLayout.addView(tv);
						linearLayout.addView(prop_group);
						goodspropertyLL.addView(linearLayout);
					}
					break;
				case 2:
					// Cart reply: the server's message is always toasted, and msg '1' means the
					// item was added, which also opens the cart page.
					RegisterBean bean = Parse.ParserRegister((String) msg.obj);
					if (bean != null) {
						FenvatroApp.getInstance().ShowToast(bean.getMsgbox());
						if ("1".equals(bean.getMsg())) {// 加入成功，转到购物车
							((HostActivity) getParent()).startActivity("0", "0", "", getString(R.string.shop_cart), null, "-13");
						}
					} else {
						FenvatroApp.getInstance().ShowToast("加入购物车失败");
					}
					break;
				case -2:
					FenvatroApp.getInstance().ShowToast("网络错误");
					break;
				case -1:
					// The reply arrived but did not parse as product details, so the page leaves
					// through the parent.
					FenvatroApp.getInstance().ShowToast("暂无该产品信息");
					((HostActivity) getParent()).goBack();
					break;
				case 3:
					// Without a background image, DrawableUtils builds the page drawable from the
					// flag and the start and end colours; the scroll view is measured and flagged
					// for relayout before it is passed to that helper.
					if (TextUtils.isEmpty(attribute.get("Pagebackimg"))) {
						detail_scrollView.measure(0, 0); // 计算宽高
						detail_scrollView.forceLayout();
						detail_scrollView.setBackgroundDrawable(DrawableUtils.RectD(attribute.get("Pagebackflag"), detail_scrollView, attribute.get("Pagebackstartcolor"), attribute.get("Pagebackendcolor")));
					} else {
						ImageLoader.loadImage(handler, detail_scrollView, attribute.get("Pagebackimg"));// 页面背景图片
					}
					// The share icon is replaced only when an address is given; otherwise the
					// selector set at the top of bindViews stays.
					if (!TextUtils.isEmpty(attribute.get("shareimg"))) {
						ImageLoader.loadImage(handler, share_btn, attribute.get("shareimg"), true);// 分享图片
						share_btn.measure(0, 0); // 计算宽高
						share_btn.forceLayout();
					}
					buy_btn.measure(0, 0); // 计算宽高
					buy_btn.forceLayout();
					// The buy button gets unselected and selected images, and rounded drawables
					// built from the colour keys are passed along with them.
					ImageLoader.loadSeletorImages(handler, buy_btn, attribute.get("Unselectbuyimage"), attribute.get("selectbuyimage"), DrawableUtils.RoundRectD(attribute.get("unselectbuyColorFlag"), buy_btn, attribute.get("unselectbuyStarColor"), attribute.get("unselectbuyEndColor")),
							DrawableUtils.RoundRectD(attribute.get("selectbuyColorFlag"), buy_btn, attribute.get("selectbuyStarColor"), attribute.get("selectbuyEndColor")), true);// 购买按钮
					shop_btn.measure(0, 0); // 计算宽高
					shop_btn.forceLayout();
					ImageLoader.loadSeletorImages(handler, shop_btn, attribute.get("unselectshopImage"), attribute.get("selectshopImage"), DrawableUtils.RoundRectD(attribute.get("unselectshopFlag"), shop_btn, attribute.get("unslectshopStarColor"), attribute.get("unslectshopEndColor")),
							DrawableUtils.RoundRectD(attribute.get("selectshopFlag"), shop_btn, attribute.get("slectshopStarColor"), attribute.get("slectshopEndColor")), true);// 店铺按钮
					message_btn.measure(0, 0); // 计算宽高
					message_btn.forceLayout();
					// The message button reads the same shop keys as the store button, so both are
					// styled alike.
					ImageLoader.loadSeletorImages(handler, message_btn, attribute.get("unselectshopImage"), attribute.get("selectshopImage"), DrawableUtils.RoundRectD(attribute.get("unselectshopFlag"), message_btn, attribute.get("unslectshopStarColor"), attribute.get("unslectshopEndColor")),
							DrawableUtils.RoundRectD(attribute.get("selectshopFlag"), message_btn, attribute.get("slectshopStarColor"), attribute.get("slectshopEndColor")), true);// 留言按钮

					break;
				}
			}

		};
	}

	/**
	 * The only place is_collect changes, which keeps the flag and the button background in step.
	 */
	private void setCollected(boolean is_collect) {
		this.is_collect = is_collect;
		if (is_collect) {
			collect_btn.setBackgroundResource(R.drawable.btn_collect_h);
		} else {
			collect_btn.setBackgroundResource(R.drawable.collect_s);
		}
	}

	/**
	 * Shows the loading layout, then fetches on a new thread and reports through handler: 0 for an
	 * empty reply, 1 once goods_detail is parsed, and -1 when parsing gives null.
	 */
	private void loadData() {
		changeLoaddingState(0);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String content = "";
				String intent_data = getIntent().getStringExtra("data");
				// A full request address is fetched as it stands; a bare id is built into a
				// request with the logged-in user's id, or '0' when nobody is logged in.
				if (intent_data.contains("get_good_info")) {
					content = HttpUtils.doGet(getIntent().getStringExtra("data"));
				} else {
					id = getIntent().getStringExtra("data");
					String userid = "0";
					if (FenvatroApp.getInstance().getUser_2() != null) {
						userid = FenvatroApp.getInstance().getUser_2().getId();
					}
					content = HttpUtils.doGet(UrlAddr.getGoodInfo(id, userid));
					try {
						// Only the id request is unwrapped with GetMallMessage; if that throws,
						// the raw reply goes on to be parsed below.
						content = Parse.GetMallMessage(content);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (TextUtils.isEmpty(content)) {
					handler.sendEmptyMessage(0);
				} else {
					// Assigned on the worker thread before message 1 is posted, so the handler
					// reads a filled object.
					goods_detail = Parse.ParseGoodsDetails(content); // 解析返回结果是否为商品详情
					if (goods_detail != null) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(-1);
					}
				}
			}
		}).start();
	}

	// 加入购物车
	public void addToShopCart() {
		// The dialog is shown on each call, and the cart thread cancels it once it has posted its
		// reply.
		add_dialog = new WaitDialog(this);// 加入购物车等待对话框
		add_dialog.show();
		// A tap while a request is running starts no second thread.
		if (!addShopThreadStarted) {
			addShopThreadStarted = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					String sp = "";
					// Builds the selection as 'title:value' pairs joined by commas, e.g.
					// 'Color:Red,Size:L'; the buy handler has already checked that every row has a
					// choice.
					for (int i = 0; i < goodspropertyLL.getChildCount(); i++) {
						FixRadioGroup radioGroup = (FixRadioGroup) ((ViewGroup) goodspropertyLL.getChildAt(i)).getChildAt(1);// 属性的radiogroup
						// The checked id doubles as the child index because message 1 gave the
						// buttons ids 0 to n-1.
						RadioButton radioButton = ((RadioButton) radioGroup.getChildAt(radioGroup.getCheckedRadioButtonId()));
						sp += goods_detail.getTeXing().get(i).getAttTitle() + ":" + radioButton.getText().toString();
						if (i != goodspropertyLL.getChildCount() - 1) {
							sp += ",";
						}
					}
					String json = HttpUtils.doGet(UrlAddr.addShop(goods_detail.getId(), FenvatroApp.getInstance().getUser_2().getId(), sp));
					// An empty reply posts -2 for the network toast; otherwise the raw reply rides
					// in message 2 for parsing.
					if (TextUtils.isEmpty(json)) {
						handler.sendEmptyMessage(-2);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = json;
						handler.sendMessage(msg);
					}
					add_dialog.cancel();
					addShopThreadStarted = false;
				}
			}).start();
		}
	}

	// 收藏登录提示
	private void CollectDialog() {
		LoginDialog loginDialog = new LoginDialog(GoodsDetailsActivity.this);
		loginDialog.setTitle(getString(R.string.login));
		loginDialog.setMessage("请登录后再收藏\n");
		loginDialog.show();
	}

	// 购买登录提示
	private void loginDialog() {
		LoginDialog loginDialog = new LoginDialog(GoodsDetailsActivity.this);
		loginDialog.setTitle(getString(R.string.login));
		loginDialog.setMessage("请登录后再购买\n");
		loginDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so coming back to the page fetches the details and collect state
		// again.
		loadData();
		// The share button lives in the parent's title bar; it is added on resume and removed on
		// pause, so only the visible page shows it.
		if (share_btn != null && getParent() != null && getParent() instanceof HostActivity) {
			((HostActivity) this.getParent()).addRightBtn(share_btn);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (share_btn != null && getParent() != null && getParent() instanceof HostActivity) {
			((HostActivity) this.getParent()).removeRightBtn(share_btn);
		}
	}

	/**
	 * 0 shows loading, 1 the details and 2 the error layout, leaving exactly one of the three
	 * visible; any other value changes nothing.
	 */
	private void changeLoaddingState(int state) {
		switch (state) {
		case 0:
			loading_layout.setVisibility(View.VISIBLE);
			error_layout.setVisibility(View.GONE);
			detail_scrollView.setVisibility(View.GONE);
			break;
		case 1:
			loading_layout.setVisibility(View.GONE);
			error_layout.setVisibility(View.GONE);
			detail_scrollView.setVisibility(View.VISIBLE);
			break;
		case 2:
			loading_layout.setVisibility(View.GONE);
			error_layout.setVisibility(View.VISIBLE);
			detail_scrollView.setVisibility(View.GONE);
			break;
		}
	}

	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.error:
				loadData();
				break;
			case R.id.collect_ib:
				// Already collected gives a toast only; a logged-out user gets the login prompt;
				// otherwise collectThread sends the request.
				if (is_collect) {
					FenvatroApp.getInstance().ShowToast("已经搜藏了此物品");
				} else {
					if (FenvatroApp.getInstance().getUser_2() != null) {
						new collectThread().start();// 收藏商品
					} else {
						CollectDialog();
					}
				}
				break;
			case R.id.buy:
				boolean has_set_attibutes = true;
				// The flag stays true only if every row has a checked button; with no property
				// rows it stays true.
				for (int i = 0; i < goodspropertyLL.getChildCount(); i++) {
					FixRadioGroup radiogroup = (FixRadioGroup) ((ViewGroup) goodspropertyLL.getChildAt(i)).getChildAt(1);// 属性的radiogroup
					has_set_attibutes &= radiogroup.getCheckedRadioButtonId() != -1;
				}
				if (has_set_attibutes) {
					if (FenvatroApp.getInstance().getUser_2() != null) {
						addToShopCart();
					} else {
						loginDialog();
					}
				} else {
					Toast.makeText(GoodsDetailsActivity.this, "请选择商品属性", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.shop:// 进入商家主页。
				// The store page gets the intent's targerid and the product's store id; the
				// current background is handed to the app object first.
				FenvatroApp.getInstance().setBg(detail_scrollView.getBackground());// 保存页面背景
				((HostActivity) getParent()).startActivity("-21", getIntent().getStringExtra("targerid"), goods_detail.getStoreid(), getString(R.string.user_shop), null, null);
				break;
			case R.id.message:
				FenvatroApp.getInstance().setBg(detail_scrollView.getBackground());// 保存页面背景
				((HostActivity) getParent()).startActivity("-22", getIntent().getStringExtra("targerid"), goods_detail.getStoreid(), getString(R.string.shop_detail), null, null);
				break;
			}
		}
	}

	/**
	 * 获取页面属性
	 */
	private class AtributeThread extends Thread {
		@Override
		public void run() {
			// Styling is keyed by the intent's targerid, not by the product; with no id, an empty
			// reply or an empty map, nothing is posted and the default look stays.
			String id = getIntent().getStringExtra("targerid");
			if (!TextUtils.isEmpty(id)) {
				String result = HttpUtils.doGet(UrlAddr.getPage(id));
				if (!TextUtils.isEmpty(result)) {
					attribute = Parse.ParseAtribute(result);
					if (attribute != null && !attribute.isEmpty()) {
						handler.sendEmptyMessage(3);
					}
				}
			}
		}
	}

	private class collectThread extends Thread {
		@Override
		public void run() {
			// Posted before the request so the wait dialog shows while it runs.
			collectHandler.sendEmptyMessage(1);
			String result = HttpUtils.doGet(UrlAddr.collect(goods_detail.getId(), FenvatroApp.getInstance().getUser_2().getId()));
			RegisterBean bean = Parse.ParserRegister(result);
			if (bean == null) {
				FenvatroApp.getInstance().ShowToast("收藏失败，请检查网络！");
			} else {
				FenvatroApp.getInstance().ShowToast(bean.getMsgbox());
			}
			// Sends 2 only when the reply parses and its msg is '1'; a null bean or any other msg
			// sends 3, which closes the dialog without marking the item.
			collectHandler.sendEmptyMessage(bean != null && "1".equals(bean.getMsg()) ? 2 : 3);
		}
	}

}
