/*
 * Checks that ServiceLink works both as an XStream mapping and as an ORMLite table. Two Image
 * elements are parsed from XML, inserted into an in-memory SQLite database through ServiceLinkDao,
 * and read back by id with their file, url, detail and index attributes.
 */
package com.raltetix.news.hengyangribao.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;
import com.raltetix.news.hengyangribao.db.dao.ServiceLinkDao;
import com.thoughtworks.xstream.XStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceLinkTest {

	@Test
	public void imagesFromXmlAreStoredAndReadBack() throws Exception {
		XStream xstream = new XStream();
		xstream.processAnnotations(ServiceLink.class);
		// Permits ServiceLink for XStream deserialization, which limits which classes it builds
		// from XML.
		xstream.allowTypes(new Class[]{ServiceLink.class});
		@SuppressWarnings("unchecked")
		List<ServiceLink> links = (List<ServiceLink>) xstream.fromXML("<list>"
				+ "<Image File=\"a.png\" Url=\"http://a/1\" Detail=\"一\" Idx=\"1\"/>"
				+ "<Image File=\"b.png\" Url=\"http://b/2\" Detail=\"二\" Idx=\"2\"/>"
				+ "</list>");
		assertEquals(2, links.size());

		// SQLiteDatabase.create(null) opens an in-memory database, so each run starts empty.
		AndroidConnectionSource source = new AndroidConnectionSource(SQLiteDatabase.create(null));
		ServiceLinkDao dao = DaoManager.createDao(source, ServiceLink.class);
		TableUtils.createTable(source, ServiceLink.class);
		assertEquals("ServiceLink", dao.getTableName());
		for (ServiceLink link : links) {
			dao.create(link);
		}
		String[][] attributes = {{"a.png", "http://a/1", "一", "1"}, {"b.png", "http://b/2", "二", "2"}};
		for (int i = 0; i < 2; i++) {
			long id = dao.extractId(links.get(i));
			// Generated ids start at 1 in insert order, so the i-th link gets id i + 1; create
			// writes that id back into the object.
			assertEquals(i + 1, id);
			ServiceLink stored = dao.queryForId(id);
			assertArrayEquals(attributes[i], new String[]{stored.getFile(), stored.getUrl(), stored.getDetail(), stored.getIdx()});
		}
	}
}
