/*
 * Picasso transformation that crops a bitmap to its centred square and paints that square as an
 * anti-aliased circle on a new bitmap of the same size. The corners outside the circle are left
 * unpainted.
 */
package app.horoscope3;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformer implements Transformation {
   @Override
   public Bitmap transform(Bitmap orig) {
      int size = Math.min(orig.getWidth(), orig.getHeight());
      // Centre crop: a 300x200 input gives size 200, an x offset of 50 and a y offset of 0.
      Bitmap transformed = Bitmap.createBitmap(orig, (orig.getWidth() - size) / 2, (orig.getHeight() - size) / 2, size, size);
      // createBitmap can return the input itself when the crop covers all of it, so the source is
      // recycled only when a new bitmap was made. Picasso expects the input to be recycled when a
      // different bitmap is returned.
      if (transformed != orig) {
         orig.recycle();
      }
      Bitmap bitmap = Bitmap.createBitmap(size, size, transformed.getConfig());
      Canvas canvas = new Canvas(bitmap);
      Paint paint = new Paint();
      paint.setShader(new BitmapShader(transformed, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
      paint.setAntiAlias(true);
      float r = (float)size / 2.0F;
      canvas.drawCircle(r, r, r, paint);
      transformed.recycle();
      return bitmap;
   }

   /**
    * Part of Picasso's cache key; it is constant because the output depends only on the input
    * bitmap.
    */
   @Override
   public String key() {
      return "circle";
   }
}
