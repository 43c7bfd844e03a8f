#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <triangle.h>

// Triangulates the boundary (joined by segments, last back to first) with the inner vertices as free points.
static jintArray triangulate_points(JNIEnv* env, jdoubleArray boundary_xys, jdoubleArray inner_xys)
{
  int boundary_count = (*env)->GetArrayLength(env, boundary_xys) / 2;
  int inner_count    = (inner_xys == NULL) ? 0 : (*env)->GetArrayLength(env, inner_xys) / 2;

  // Triangle itself would exit() the whole JVM on fewer than three vertices.
  if (boundary_count < 3)
  {
    return (*env)->NewIntArray(env, 0);
  }

  struct triangulateio in, out;

  memset(&in, 0, sizeof(in));
  memset(&out, 0, sizeof(out));

  in.numberofpoints   = boundary_count + inner_count;
  in.pointlist        = malloc(sizeof(REAL) * 2 * in.numberofpoints);
  in.numberofsegments = boundary_count;
  in.segmentlist      = malloc(sizeof(int) * 2 * boundary_count);

  (*env)->GetDoubleArrayRegion(env, boundary_xys, 0, boundary_count * 2, in.pointlist);

  if (inner_count > 0)
  {
    (*env)->GetDoubleArrayRegion(env, inner_xys, 0, inner_count * 2, in.pointlist + boundary_count * 2);
  }

  for (int i = 0; i < boundary_count; i++)
  {
    in.segmentlist[i * 2]     = i;
    in.segmentlist[i * 2 + 1] = (i + 1) % boundary_count;
  }

  char switches[] = "pzQ";

  triangulate(switches, &in, &out, NULL);

  jintArray triangles = (*env)->NewIntArray(env, out.numberoftriangles * 3);

  (*env)->SetIntArrayRegion(env, triangles, 0, out.numberoftriangles * 3, out.trianglelist);

  free(in.pointlist);
  free(in.segmentlist);
  trifree(out.pointlist);
  trifree(out.pointmarkerlist);
  trifree(out.trianglelist);
  trifree(out.segmentlist);
  trifree(out.segmentmarkerlist);

  return triangles;
}

JNIEXPORT jintArray JNICALL Java_triangle_Triangle_triangulate_1polygon(JNIEnv* env, jclass cls, jdoubleArray xys)
{
  return triangulate_points(env, xys, NULL);
}

JNIEXPORT jintArray JNICALL Java_triangle_Triangle_triangulate_1polygon_1with_1inner_1vertices(JNIEnv* env, jclass cls, jdoubleArray boundary_xys, jdoubleArray inner_xys)
{
  return triangulate_points(env, boundary_xys, inner_xys);
}
