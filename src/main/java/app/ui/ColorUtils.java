/*
 * Converts between RGB and HSV, with hue in degrees and saturation and value in 0..1, and uses the
 * pair to change a libGDX Color's brightness. hsvToRgbaInt packs clamped channels into an RGBA8888
 * int, which hsvToColor passes to the Color constructor. scaleBrightness goes from Color to HSV,
 * scales the value and converts back.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils
{
	// rgb components -> hsv[hue in degrees, saturation, value]; hue is -1 when max is 0
	public static void rgbToHsv(float red, float green, float blue, float[] hsv) 
	{
        float min, max;
        float delta;
        float h,s,v;

        min = Math.min(Math.min(red,green), blue);
        max = Math.max(Math.max(red,green), blue);
        v = max;
        delta = max - min;
        if (max != 0.0f)
            s = delta / max;
        else {
            s = 0.0f;
            h = -1.0f;
    		hsv[0] = h;
    		hsv[1] = s;
    		hsv[2] = v;
            return;
        }

        // The hue sector follows the largest channel: red gives -1..1, green 1..3 and blue 3..5,
        // before the multiply by 60. Pure blue (0,0,1) gives 4, which is 240 degrees.
        if (delta == 0.0f )
            h = 0.0f;
        else if (red >= max)
            h = (green - blue) / delta;
        else if (green >= max)
            h = 2.0f + (blue - red) / delta;
        else
            h = 4.0f + (red - green) / delta;
        
        h *= 60f;
        // Red-led colors with blue above green come out negative: (1,0,0.5) gives -0.5, then -30,
        // then 330.
        if ( h < 0.0f )
            h += 360.0f;

		hsv[0] = h;
		hsv[1] = s;
		hsv[2] = v;
	}

    // h from 0 to 360, s from 0 to 1, v from 0 to 1 --> returns Color
    public static Color hsvToColor(float h, float s, float v) 
    {
        int rgbaint = hsvToRgbaInt(h,s,v, 1);
        return new Color(rgbaint);
    }

    public static int hsvToRgbaInt(float h, float s, float v, float alpha)     
    {
	    float r = 0, g = 0, b = 0;
	    int hi;
	    float f, p, q, t;
	
	    h=Math.max(0, Math.min(360, h));
	    s=Math.max(0, Math.min(1, s));
	    v=Math.max(0, Math.min(1, v));
	
	    h/=60;
	    // hi is the 60-degree sector 0..5 and is 6 only when h is exactly 360. For h 120, s 1, v
	    // 1: hi 2, f 0, p 0, t 0, so the result is pure green.
	    hi = (int) Math.floor(h);
	    f = h-hi;
	    p = v*(1-s);
	    q = v*(1-s*f);
	    t = v*(1-s*(1-f));
	
	    switch (hi) 
	    {
	        case 0: r = v; g = t; b = p; break;
	        case 1: r = q; g = v; b = p; break;
	        case 2: r = p; g = v; b = t; break;
	        case 3: r = p; g = q; b = v; break;
	        case 4: r = t; g = p; b = v; break;
	        case 5: r = v; g = p; b = q; break;
	        case 6: r = v; g = t; b = p; break; // hue 360 wraps to hue 0
	    }    
	
	    int ri = Math.round(r * 255);    
	    int gi = Math.round(g * 255);    
	    int bi = Math.round(b * 255);
	    if (ri < 0) ri = 0;
	    if (ri > 255) ri = 255;
	    if (gi < 0) gi = 0;
	    if (gi > 255) gi = 255;
	    if (bi < 0) bi = 0;
	    if (bi > 255) bi = 255;
	    int ai = Math.round(alpha * 255);
	    if (ai < 0) ai = 0;
	    if (ai > 255) ai = 255;
	    
	    return ri << 24 | gi << 16 | bi << 8 | ai;
    }

	public static Color scaleBrightness(Color color, float scale)
	{
    	float hsv[] = new float[3];
    	colorToHsv(color, hsv);
    	// Value is clamped to 0..1 here. The hue of -1 from a black input is clamped to 0 later,
    	// and the result's alpha is always 1, not the input's.
    	hsv[2] *= scale;
    	if (hsv[2] <=0) hsv[2] = 0;
    	if (hsv[2] >=1) hsv[2] = 1;
    	return hsvToColor(hsv);
	}

	// hsv array: [hue, saturation, value]
	public static Color hsvToColor(float[] hsv)
	{
		return hsvToColor(hsv[0], hsv[1], hsv[2]);
	}

	public static void colorToHsv(Color color, float[] hsv)
	{
		rgbToHsv(color.r, color.g, color.b, hsv);
	}
}
