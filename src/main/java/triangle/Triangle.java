/*
 * Wraps a native triangulation library that is loaded when the class initializes. The wrappers
 * turn lists of two-element double arrays into flat x,y arrays for the native calls, then regroup
 * the flat index output into three-index faces. Without inner vertices, faces index the boundary
 * list directly. With inner vertices, boundary points come before inner points, any point that no
 * triangle uses is dropped, and faces are renumbered to the compacted vertex list returned with
 * them.
 */
package triangle;

import java.util.ArrayList;

public class Triangle
{
  static
  {
    // register the native library code
    System.loadLibrary("triangle");
  }

  public static native int[] triangulate_polygon(double[] xys);

  public static ArrayList triangulate_polygon(ArrayList boundary_vertices)
  {
    int n   = boundary_vertices.size();
    // Each vertex fills two slots, x then y, and only the first two entries of each element are
    // read.
    double[] xys = new double[n * 2];

    for (int i = 0; i < n; i++)
    {
      double[] xy = (double[])(boundary_vertices.get(i));

      xys[i * 2]     = xy[0];
      xys[i * 2 + 1] = xy[1];
    }

    int[] triangles  = triangulate_polygon(xys);
    ArrayList faces  = new ArrayList();

    // The native result is read as consecutive index triples, so any entries left over after the
    // last full triple are ignored.
    for (int i = 0; i < (triangles.length / 3); i++)
    {
      int[] face = new int[3];

      face[0] = triangles[i * 3];
      face[1] = triangles[i * 3 + 1];
      face[2] = triangles[i * 3 + 2];

      faces.add(face);
    }

    return faces;
  }

  public static void main(String[] args)
  {
    // The zero-filled array with four coordinates set describes the square
    // (0,0),(1,0),(1,1),(0,1).
    double[] xys = new double[8];

    xys[2] = 1.0;
    xys[4] = 1.0;
    xys[5] = 1.0;
    xys[7] = 1.0;

    int[] triangles = triangulate_polygon(xys);

    for (int i = 0; i < triangles.length; i++)
    {
      System.out.println(triangles[i]);
    }
  }

  public static native int[] triangulate_polygon_with_inner_vertices(double[] boundary_xys, double[] inner_xys);

  public static ArrayList[] triangulate_polygon_with_inner_vertices(ArrayList boundary_vertices, ArrayList inner_vertices)
  {
    double[] boundary_xys = new double[boundary_vertices.size() * 2];

    for (int i = 0; i < boundary_vertices.size(); i++)
    {
      double[] xy = (double[])(boundary_vertices.get(i));

      boundary_xys[i * 2]     = xy[0];
      boundary_xys[i * 2 + 1] = xy[1];
    }

    double[] inner_xys = new double[inner_vertices.size() * 2];

    for (int i = 0; i < inner_vertices.size(); i++)
    {
      double[] xy = (double[])(inner_vertices.get(i));

      inner_xys[i * 2]     = xy[0];
      inner_xys[i * 2 + 1] = xy[1];
    }

    int[] triangles  = triangulate_polygon_with_inner_vertices(boundary_xys, inner_xys);
    // Native indices count boundary points first, so index b+k means inner vertex k when there are
    // b boundary points.
    boolean[] vertex_used = new boolean[boundary_vertices.size() + inner_vertices.size()];

    for (int i = 0; i < triangles.length; i++)
    {
      int index = triangles[i];

      if (!vertex_used[index])
      {
        vertex_used[index] = true;
      }
    }

    // Used vertices keep their order when compacted. With 4 boundary and 2 inner points where only
    // index 4 is unused, index 5 maps to 4.
    int[] index_map = new int[boundary_vertices.size() + inner_vertices.size()];
    int index = 0;

    ArrayList vertices = new ArrayList();

    for (int i = 0; i < (boundary_vertices.size() + inner_vertices.size()); i++)
    {
      if (vertex_used[i])
      {
        double[] xy;

        if (i < boundary_vertices.size())
        {
          xy = (double[])(boundary_vertices.get(i));
        }
        else
        {
          xy = (double[])(inner_vertices.get(i - boundary_vertices.size()));
        }

        vertices.add(xy);

        index_map[i] = index;

        index += 1;
      }
    }

    ArrayList faces = new ArrayList();

    for (int i = 0; i < (triangles.length / 3); i++)
    {
      int[] face = new int[3];

      face[0] = index_map[triangles[i * 3]];
      face[1] = index_map[triangles[i * 3 + 1]];
      face[2] = index_map[triangles[i * 3 + 2]];

      faces.add(face);
    }

    return new ArrayList[] { vertices, faces };
  }
}
