package br.com.calrelor.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;

/**
 * The phone's contacts for the screen tests: contact 7 (Maria Souza, 5521988887777, with a photo)
 * has one number, contact 8 has two.
 */
public class TestContacts extends ContentProvider {

	static final String MARIA = "5521988887777";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Only MARIA's number, as the last path segment, finds contact 7; any other number gets an
		// empty cursor, so the lookup finds no contact rather than failing.
		if (uri.getPath().startsWith("/phone_lookup/")) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name"});
			if (MARIA.equals(uri.getLastPathSegment())) {
				c.addRow(new Object[] {7L, "Maria Souza"});
			}
			return c;
		}
		if (uri.getPath().endsWith("/photo")) {
			MatrixCursor c = new MatrixCursor(new String[] {"data15"});
			// Only contact 7 has a photo: the PNG bytes of a blank 4x4 bitmap in data15. Any other
			// contact's photo query gets an empty cursor.
			if (uri.getPath().equals("/contacts/7/photo")) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
				c.addRow(new Object[] {png.toByteArray()});
			}
			return c;
		}
		// Every other query counts as a phone-number query keyed by the contact id in args[0], so
		// args must hold at least one element.
		MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
		if ("7".equals(args[0])) {
			c.addRow(new Object[] {"+55 (21) 3456-7890"});
		} else if ("8".equals(args[0])) {
			c.addRow(new Object[] {"+1 212 555 0100"});
			c.addRow(new Object[] {"+44 20 7946 0000"});
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
