// Stand-in for the image loader's cache interface.
package com.squareup.picasso;

public interface g_2 {
}
