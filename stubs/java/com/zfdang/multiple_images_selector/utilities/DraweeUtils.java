// Stand-in for the multiple-images-selector library (com.zfdang.multiple_images_selector):
// shows a down-sized image in a Fresco view (Fresco is served).
package com.zfdang.multiple_images_selector.utilities;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DraweeUtils {

    private static final int DEFAULT_THUMB_SIZE = 200;

    public static void showThumb(Uri uri, SimpleDraweeView draweeView) {
        ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        int width = params != null && params.width > 0 ? params.width : DEFAULT_THUMB_SIZE;
        int height = params != null && params.height > 0 ? params.height : DEFAULT_THUMB_SIZE;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
