package imagebase;

/** What the stand-in server has recorded, read in-process by the tests. */
public class Recorded {

	public static int behaviours(ImageBaseServer server, long imageId) {
		// Image ids start at 1 in list order, so id n sits at n - 1.
		return server.images.get((int) imageId - 1).behaviours;
	}
}
