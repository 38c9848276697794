/*
 * Tests the two-column goods grid: it loads page by page as it is scrolled to the end, opens goods
 * from an item, shows the error view and retries, and shows a toast for an empty list and another
 * for an unreadable one.
 */
package fenvatro.middleware.e14061311391017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ListActivity1Test extends ShopTestBase {

	/**
	 * The count must equal count exactly; a count that goes past it times out too.
	 */
	private GridView waitGrid(ListActivity1 page, final int count) {
		final GridView grid = (GridView) page.findViewById(R.id.list);
		waitFor(count + " items", new Check() {
			public boolean ok() {
				return grid.getCount() == count;
			}
		});
		return grid;
	}

	private void scrollToEnd(GridView grid) {
		grid.setSelection(grid.getCount() - 1);
		idle();
		// The page loads more from its scroll listener. The test therefore moves the selection to
		// the last item and calls the listener held in the grid's private mOnScrollListener field
		// with SCROLL_STATE_IDLE.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
		listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void gridLoadsPageByPageAndOpensGoods() {
		startApp();
		ListActivity1 page = waitPage(ListActivity1.class);
		GridView grid = waitGrid(page, 4);
		assertEquals(2, grid.getNumColumns());
		assertNotNull(page.findViewById(R.id.list1content).getBackground());
		assertEquals(View.VISIBLE, grid.getVisibility());
		scrollToEnd(grid);
		waitGrid(page, 6);
		// The third scroll finds nothing more: the toast shows and the count stays at 6 (4 + 2).
		scrollToEnd(grid);
		waitToast("查无数据");
		assertEquals(6, grid.getCount());
		// performItemClick takes the child view for item 5, the sixth, indexed from the first
		// visible position; its goods page gets data "6".
		grid.performItemClick(grid.getChildAt(5 - grid.getFirstVisiblePosition()), 5, 5);
		GoodsDetailsActivity goods = waitPage(GoodsDetailsActivity.class);
		assertEquals("6", goods.getIntent().getStringExtra("data"));
		assertEquals(View.VISIBLE, host.findViewById(R.id.back).getVisibility());
	}

	@Test
	public void pageAttributesThatCantBeHadShowTheErrorViewAndRetryLoadsAgain() {
		startApp();
		host.startActivity("4", "999", base() + "api/Pictures_GetPageList?classid=1&size=4", "x", null);
		ListActivity1 page = waitPage(ListActivity1.class);
		View error = page.findViewById(R.id.error);
		waitShown(error);
		assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
		// Retry is expected to read the page's intent again, so with targerid changed from 999 to
		// 4 it loads the list.
		page.getIntent().putExtra("targerid", "4");
		click(page.findViewById(R.id.retry));
		waitGrid(page, 4);
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void anEmptyListSaysNoDataAndAnUnreadableOneHidesTheGrid() {
		startApp();
		host.startActivity("4", "4", base() + "api/Pictures_GetPageList?classid=9", "x", null);
		waitToast("查无数据");
		// ShopServer answers the path "missing" with 404, an answer the page cannot read.
		host.startActivity("4", "4", base() + "missing?Pictures_GetPageList", "y", null);
		waitToast("没有查到数据");
		assertEquals(View.INVISIBLE, page().findViewById(R.id.list).getVisibility());
	}
}
