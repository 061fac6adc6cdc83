/*
 * Exercises the tool library through the app's ProductHandler and the library's DataReader and
 * SaveData classes. call sends one handler request and waits for an ApiAction from its listener.
 * read starts a DataReader and waits for its listener. readFile writes JSON to a temporary file
 * and reads it into ContainerHolder records. The tests cover a product fetched over https, error
 * codes carried with the server's text, records read from an object or an array, read codes for
 * bad text, a missing file and no network, and values kept by SaveData and the activity store.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alrovio.mobile.android.wlseries.data.handler.ProductHandler;
import com.alrovio.mobile.android.wlseries.data.holder.ContainerHolder;
import com.alrovio.mobile.android.wlseries.data.holder.ProductHolder;
import com.cyneno.android.tool.apihandler.ApiAction;
import com.cyneno.android.tool.connection.Connection;
import com.cyneno.android.tool.data.DataReader;
import com.cyneno.android.tool.data.DataReaderListener;
import com.cyneno.android.tool.data.DataReaderOption;
import com.cyneno.android.tool.data.SaveData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The tool library's rules the jobs rest on, through the calls the app makes. */
@RunWith(ShopRunner.class)
public class ToolLibraryTest {

	private static ApiAction call(Context context, java.util.function.Consumer<ProductHandler> request) throws Exception {
		ProductHandler handler = new ProductHandler(context);
		ApiAction[] result = new ApiAction[1];
		// The listener keeps the latest action, and the wait ends as soon as one is stored. If a
		// request reports several actions, call returns whichever is stored at that moment.
		handler.addListener(action -> result[0] = action);
		request.accept(handler);
		Device.waitFor("the api's answer", () -> result[0] != null);
		return result[0];
	}

	private static DataReader read(String path, DataReaderOption option) throws Exception {
		DataReader reader = new DataReader(option);
		boolean[] done = new boolean[1];
		// done is set as soon as the listener fires, and the wait checks it after the read starts.
		reader.setListener(r -> done[0] = true);
		reader.read();
		Device.waitFor("the reader", () -> done[0]);
		return reader;
	}

	private static DataReader readFile(Context context, String text) throws Exception {
		File file = File.createTempFile("reader", ".json");
		// The text is written as UTF-8 bytes, so the reader gets exactly the JSON given.
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		DataReaderOption option = new DataReaderOption(context, file.getPath());
		// With a ContainerHolder set as the data holder, the tests can cast each getData result to
		// ContainerHolder.
		option.setDataHolder(new ContainerHolder());
		return read(file.getPath(), option);
	}

	@Test
	public void productByIdFillsItsHolderOverHttps() throws Exception {
		Context context = Device.prepare();
		ApiAction action = call(context, h -> h.getProductByID("2"));
		// The action must name the product-by-id source as well as succeed, so an action from
		// another request fails here.
		assertTrue(action.isSource(ProductHandler.SOURCE_GET_PRODUCT_BY_ID));
		assertTrue(action.getError(), action.isSuccess());
		ProductHolder product = (ProductHolder) action.getDataReader().getData(0);
		assertEquals("Denim jacket", product.getTopic());
		assertEquals(1290.0, product.getPrice(), 0);
	}

	@Test
	public void codesOtherThanTheSuccessCodesAreErrorsWithTheServersText() throws Exception {
		Context context = Device.prepare();
		ApiAction missing = call(context, h -> h.getProductByID("999"));
		assertFalse(missing.isSuccess());
		assertEquals("No such product.", missing.getError());
		// An empty first argument to getPostType is expected to fail with the server's "Please log
		// in." text as the error.
		ApiAction loggedOut = call(context, h -> h.getPostType("", "buy"));
		assertFalse(loggedOut.isSuccess());
		assertEquals("Please log in.", loggedOut.getError());
	}

	@Test
	public void recordsAreReadFromAnObjectOrAnArrayItem() throws Exception {
		Context context = Device.prepare();
		// A single item object counts as one record, with read code 200.
		DataReader one = readFile(context, "{\"record\":{\"item\":{\"content_url\":\"http://a/?p=1\",\"need_login\":\"yes\"}}}");
		assertEquals(200, one.getReadCode());
		assertEquals(1, one.getDataSize());
		assertTrue(((ContainerHolder) one.getData(0)).isNeedLogin());
		// An item array gives one record per element, in order. The top-level version field is
		// read through getTableData.
		DataReader two = readFile(context, "{\"version\":\"7\",\"record\":{\"item\":[{\"content_url\":\"x\"},{\"content_url\":\"y\"}]}}");
		assertEquals(2, two.getDataSize());
		assertEquals("y", ((ContainerHolder) two.getData(1)).getContentUrl());
		assertEquals("7", two.getTableData("version"));
	}

	@Test
	public void readCodesTellWhatFailed() throws Exception {
		Context context = Device.prepare();
		assertEquals(DataReaderListener.EXTRACT_DATA_ERROR, readFile(context, "<html>not json</html>").getReadCode());
		DataReaderOption missing = new DataReaderOption(context, "/no/such/file.json");
		assertEquals(Connection.ConnectionListener.FILE_NOT_FOUNDED, read(null, missing).getReadCode());
		// The network goes off only after the file cases, so only the URL read runs offline.
		Device.online(false);
		DataReaderOption offline = new DataReaderOption(context, "https://api.shop.example/rest/appv3/?method=getProductByID&id=1");
		assertEquals(Connection.ConnectionListener.NO_INTERNET_CONNECTION, read(null, offline).getReadCode());
	}

	@Test
	public void savedVersionIsKeptAcrossInstances() throws Exception {
		Context context = Device.prepare();
		// Each check builds a new SaveData with the same name, so the value must come from storage
		// rather than from the instance. A missing key gives the default of -1.
		new SaveData(context, "saved", 0).saveData("version", 3);
		assertEquals(3, new SaveData(context, "saved", 0).getInt("version", -1));
		assertEquals(-1, new SaveData(context, "saved", 0).getInt("other", -1));
		com.cyneno.android.tool.data.StoreDataForActivityManager store = com.cyneno.android.tool.data.StoreDataForActivityManager.getInstance();
		store.put(42, "bitmap");
		assertEquals("bitmap", store.get(42));
		// The entry is removed at the end, and the test checks afterwards that key 42 reads back
		// null.
		store.remove(42);
		assertNull(store.get(42));
	}
}
