package app.ui;

import app.util.StringUtils;

/**
 * Cell (x,y) is stored at y*width+x. The text form is "width.height" followed by one hex bitmask
 * per row, all '.'-separated, where bit x sets column x.
 */
public class BitGrid
{
	int width;
    int height;
    boolean[] cells;
    int dirty;
    
    public BitGrid(int width, int height) 
    {
    	this.width = width;
    	this.height = height;
        cells = new boolean[width * height];
        dirty = 1;
    }

    // Parse binary from string[] styled data
    // return 0 = success, -1 = size mismatch, -2 = exception occurred during parse
    public int parse(String data) 	
    {
    	// Cleared first so that only bits present in data are set. A size mismatch also leaves the
    	// grid all false.
    	fill(false);
    	// split data
    	char separator = '.';
    	String [] chunks = StringUtils.splitWithCount(data, separator, height+2); // dimx, dimy, followed by one hex field per row
		try
		{
			int dimx = Integer.parseInt(chunks[0]);
			int dimy = Integer.parseInt(chunks[1]);
			if (width != dimx || height != dimy)
				return -1; //bad size
			for (int y=0; y<height; y++)
			{
				// for each row, parse hex digits
				String rowData = chunks[y+2];
				// For example, row "a" (binary 1010) sets x=1 and x=3.
				int value = Integer.parseUnsignedInt(rowData, 16); // bitmask
				int bit = 1;
				for (int x=0; x<width; x++)	// 1 row..
				{
					int idx = (y*width) + x;
					if ((value & bit) != 0)	cells[idx] = true;
					bit *= 2;
				}				
			} 
		} 
		catch (Exception e) 
		{
			// Cleared again so that rows parsed before the failure do not remain.
			fill(false);
			return -2;			
		}
		return 0;
    }

	public void fill(boolean state) 
    {
        for (int i = 0; i<cells.length; i++)
            cells[i] = state;
        dirty = 0;
    }

    public String encode() 
    {
    	// A row is packed into one int, so at most 32 columns fit.
    	if (width > 32)
    		return "!width>32";
    	StringBuilder sb = new StringBuilder();
    	sb.append(width +"."+ height +".");
    	for (int y=0; y<height; y++)
    	{
    		// Rows are '.'-separated with no trailing separator, e.g. "4.2.a.0".
    		if (y > 0)
    			sb.append('.');
	        int bit = 1;
    		int value = 0;
	        for (int x=0; x<width; x++)	// 1 row..
	    	{
	    		if (cells[y*width + x])
	    			value += bit;
	    		bit *= 2;
	    	}
	        String hex = Integer.toHexString(value);
	        sb.append(hex);
    	}
        return sb.toString();
    }
}
