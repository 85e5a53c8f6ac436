/*
 * Only declares types: nothing here builds or walks a graph, so callers fill in each vertex's
 * index and target.
 */
package app.calendar;

/**
 * A directed graph as GraphSorter orders it: vertices numbered from 1, each edge a vertex with
 * its target.
 */
final class DirectedGraph {

    interface Graph {
        /**
         * The outgoing edges of each vertex, by its index.
         */
        Vertex[][] edges(Vertex[] vertices);

        int size();
    }

    static final class Vertex {
        int index;
        Vertex target;
    }
}
