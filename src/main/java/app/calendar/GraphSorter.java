/*
 * Orders graph edges by depth-first search. visit walks each vertex's outgoing edges recursively,
 * and places each edge into sorted once its target is finished. states marks each vertex index as
 * unvisited (0), in progress (1) or done (2), so each vertex is expanded only once.
 */
package app.calendar;

final class GraphSorter
{
  static final boolean assertionsDisabled = !DirectedGraph.class.desiredAssertionStatus();
  private DirectedGraph.Graph graph;
  private DirectedGraph.Vertex[] nodes;
  DirectedGraph.Vertex[] sorted;
  int sortedIndex;
  DirectedGraph.Vertex[][] edges;
  private int[] states;
  
  GraphSorter(DirectedGraph.Graph paramGraph, DirectedGraph.Vertex[] paramArrayOfVertex)
  {
    this.graph = paramGraph;
    this.nodes = paramArrayOfVertex;
    this.sorted = new DirectedGraph.Vertex[this.nodes.length];
    // Filling runs from the last slot downward.
    this.sortedIndex = (this.sorted.length - 1);
    this.edges = this.graph.edges(this.nodes);
    this.states = new int[this.graph.size() + 1];
  }
  
  final void visit(int paramInt)
  {
    switch (this.states[paramInt])
    {
    case 0: 
      this.states[paramInt] = 1;
      for (DirectedGraph.Vertex localVertex : this.edges[paramInt])
      {
        visit(localVertex.target.index);
        // This write comes after the recursive call, so each edge lands before the edges reachable
        // from its target.
        this.sorted[(this.sortedIndex--)] = localVertex;
      }
      this.states[paramInt] = 2;
      return;
    case 1:
      // reaching a node that is still being visited means a cycle
      if (!assertionsDisabled) {
        throw new AssertionError();
      }
      break;
    default:
      break;
    }
  }
}
