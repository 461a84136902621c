package kdu_jni;

/**
 * Stand-in for the Kakadu binding (stubs/kdu_jni): a rectangle; Access_pos and Access_size
 * return its own coordinates, so editing them edits the rectangle.
 */
public class Kdu_dims
{
	private final Kdu_coords pos = new Kdu_coords();
	private final Kdu_coords size = new Kdu_coords();

	public Kdu_coords Access_pos()
	{
		return pos;
	}

	public Kdu_coords Access_size()
	{
		return size;
	}

	public void Assign(Kdu_dims src)
	{
		pos.Assign(src.pos);
		size.Assign(src.size);
	}
}
