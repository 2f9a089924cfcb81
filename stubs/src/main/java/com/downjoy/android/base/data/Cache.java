/* Stand-in for the maker's unpublished base library (com.downjoy.android.base): a thin layer over Volley. */
package com.downjoy.android.base.data;

import java.io.File;

import com.android.volley.toolbox.DiskBasedCache;

/**
 * The disk cache of the app's request queue; Cache.Entry.data holds the bytes of a loaded reply.
 */
public class Cache extends DiskBasedCache {

	public Cache(File rootDirectory) {
		super(rootDirectory);
	}
}
