// Stand-in for the Mango video SDK's video item (com.fun.mango.video.entity.Video); the app only names the type
// (VideoPageResponse.materialList).
package com.fun.mango.video.entity;

public class Video {
}
