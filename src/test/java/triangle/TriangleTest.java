/*
 * Checks triangulation by measuring the area it covers: points turns flat x,y lists into
 * coordinate arrays, area adds up each face's triangle area, and most tests compare that sum with
 * the polygon's known area. The main test captures printed output by swapping System.out, then
 * reads the printed indices as faces over the unit square.
 */
package triangle;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class TriangleTest
{
  static ArrayList points(double... xys)
  {
    ArrayList points = new ArrayList();

    // Reads two values per point, so points(0, 0, 1, 0) gives two points.
    for (int i = 0; i < xys.length; i += 2)
    {
      points.add(new double[] { xys[i], xys[i + 1] });
    }

    return points;
  }

  static double area(ArrayList vertices, ArrayList faces)
  {
    double area = 0;

    for (Object face : faces)
    {
      double[] a = (double[])vertices.get(((int[])face)[0]);
      double[] b = (double[])vertices.get(((int[])face)[1]);
      double[] c = (double[])vertices.get(((int[])face)[2]);

      // Half the absolute cross product; for (0,0), (1,0), (1,1) this is |1*1 - 1*0|/2 = 0.5,
      // whatever the winding.
      area += Math.abs((b[0] - a[0]) * (c[1] - a[1]) - (c[0] - a[0]) * (b[1] - a[1])) / 2;
    }

    return area;
  }

  @Test
  public void mainPrintsTheUnitSquaresTwoTriangles()
  {
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    PrintStream out = System.out;

    System.setOut(new PrintStream(printed));
    Triangle.main(new String[0]);
    System.setOut(out);

    ArrayList faces = new ArrayList();
    String[] lines = printed.toString().trim().split("\\s+");

    // Two triangles of three indices each give six tokens.
    assertEquals(6, lines.length);

    for (int i = 0; i < 6; i += 3)
    {
      faces.add(new int[] { Integer.parseInt(lines[i]), Integer.parseInt(lines[i + 1]), Integer.parseInt(lines[i + 2]) });
    }

    assertEquals(1.0, area(points(0, 0, 1, 0, 1, 1, 0, 1), faces), 1e-9);
  }

  @Test
  public void concavePolygonIsCoveredExactly()
  {
    ArrayList boundary = points(0, 0, 2, 0, 2, 1, 1, 1, 1, 2, 0, 2);
    ArrayList faces = Triangle.triangulate_polygon(boundary);

    // The L-shaped hexagon has area 3 and needs n - 2 = 4 triangles.
    assertEquals(4, faces.size());
    assertEquals(3.0, area(boundary, faces), 1e-9);
  }

  @Test
  public void innerVertexOutsideIsDroppedAndTheRestRenumbered()
  {
    ArrayList inner = points(5, 5, 1, 1);
    ArrayList[] result = Triangle.triangulate_polygon_with_inner_vertices(points(0, 0, 2, 0, 2, 2, 0, 2), inner);

    // (5,5) is outside the square and is dropped, so (1,1) is renumbered to 4, right after the
    // four boundary vertices.
    assertEquals(5, result[0].size());
    assertSame(inner.get(1), result[0].get(4));
    assertEquals(4, result[1].size());

    for (Object face : result[1])
    {
      assertTrue(Arrays.stream((int[])face).anyMatch(i -> i == 4));
    }

    assertEquals(4.0, area(result[0], result[1]), 1e-9);
  }

  @Test
  public void fewerThanThreeBoundaryVerticesGiveNoTriangles()
  {
    assertEquals(0, Triangle.triangulate_polygon(new double[] { 0, 0, 1, 0 }).length);
    assertEquals(0, Triangle.triangulate_polygon_with_inner_vertices(new double[] { 0, 0 }, new double[] { 1, 1 }).length);
  }
}
