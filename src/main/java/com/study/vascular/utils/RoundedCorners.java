package com.study.vascular.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundedCorners extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
  private float radius = 0f;
  
  /**
   * Sets radius to 8dp
   *
   * @param context An Android context
   */
  public RoundedCorners(Context context) {
    // The default radius is 8dp.
    this(context, 8);
  }
  
  
  /**
   * Sets radius to given value, multiplied by screen density.
   *
   * @param context    An Android context
   * @param radiusPixel Radius in dp
   */
  public RoundedCorners(Context context, int radiusPixel) {
    super(context);
    
    // The dp value is converted to pixels with the system density, not the context's. For example,
    // 8dp at density 3.0 gives 24px.
    radius = radiusPixel * Resources.getSystem().getDisplayMetrics().density;
  }
  
  @Override
  protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform,
                                int outWidth, int outHeight) {
    // outWidth and outHeight are ignored, so the output always keeps the source's own size.
    return roundCorners(pool, toTransform);
  }
  
  private Bitmap roundCorners(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
    if(source == null)
      return null;
    // When pool.get returns null, a new bitmap of the same size is allocated instead.
    Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    if(bitmap == null){
      bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    
    // With CLAMP tiling and no matrix, the source is painted 1:1, so the rectangle below must
    // match the source bounds.
    BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                                           BitmapShader.TileMode.CLAMP);
    paint.setShader(shader);
    paint.setAntiAlias(true);
    
    RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
    // Only pixels inside the rounded rectangle are drawn. Anti-aliasing softens the curved edges.
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return bitmap;
  }
  
  @Override
  public String getId() {
    // The radius is rounded, so 24.0 gives the class name followed by "24". Radii that round to
    // the same integer give the same string.
    return getClass().getName() + Math.round(radius);
  }
}
