/*
 * Plain JUnit tests of Parse: each parser gives null for null, empty or wrongly shaped input and
 * for a failure answer, and GetMallMessage throws JSONException when the answer has no message
 * field.
 */
package fenvatro.middleware.util;

import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.junit.Test;

/** The rules the pages rest on when an answer is not what they asked for. */
public class ParseTest {

	@Test
	public void answersThatArentWhatWasAskedForGiveNull() {
		assertNull(Parse.ParseHost(null));
		assertNull(Parse.ParseHost("{\"titles\":{}}"));
		assertNull(Parse.ParseAtribute("[]"));
		assertNull(Parse.ParseList("{}"));
		// This is the msg and msgbox shape ShopServer sends for unknown goods.
		assertNull(Parse.ParseGoodsDetails("{\"msg\":\"0\",\"msgbox\":\"该商品不存在\"}"));
		assertNull(Parse.ParserRegister(""));
		assertNull(Parse.ParseDefaultAddress("{\"msg\":\"0\"}"));
		assertNull(Parse.ParseReceiptInfo(null));
		assertNull(Parse.ParseDeliveryCompany("{}"));
		assertNull(Parse.ParseOrderInfo("{\"msg\":\"x\"}"));
	}

	@Test(expected = JSONException.class)
	public void aMallAnswerWithoutAMessageThrows() throws JSONException {
		Parse.GetMallMessage("{\"status\":\"0\"}");
	}
}
