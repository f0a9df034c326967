/*
 * Groups edges that carry the same source or target group id at a shared end node, so that routing
 * can favour common segments for them. During preparation it builds the edge groups and reverses
 * target-group edges so every group starts at its shared node. It also swaps several graph data
 * providers for hooks and saves the originals. Finishing restores those providers and reverses the
 * edges back, so every onPrepare with groups needs its onFinish. For each edge, updateCurrentGroup
 * picks the group, processNode records shadow copies of bends, and onNodeStart writes copies back
 * and splits routes sharing a first bend. routeEdges then fixes each group's cost and bends, which
 * getAdditionalCost and addGroupSegments read.
 */
package polyline.routing;

import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.Polyline;
import app.layout.EdgeDataKeys;
import app.layout.GraphKeys;
import app.layout.LayoutGraph;
import app.layout.PathUtil;
import app.util.DataMaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class PolylineEdgeLayout extends LayoutPenalty {
   /**
    * Maps each shadow copy bend made in createShadowSegments to the segment bend it was copied
    * from. It is cleared whenever the current group changes and at finish.
    */
   private final HashMap copyToOriginal = new HashMap();
   /**
    * Keyed by BendChain: holds the copy bends that collectSegments found inside that chain, so
    * insertSegments and findRouteFor can find them again.
    */
   private final HashMap segmentsByGroup = new HashMap();
   /**
    * True for each target-group edge that installHooks reversed; restoreProviders reads it to undo
    * the reversal. It is null before installHooks and after restoreProviders.
    */
   private EdgeMap reversedFlags;
   /**
    * Group of the edge being routed, or null; previousGroup holds the previous edge's group so
    * updateCurrentGroup can tell when the group changes.
    */
   private EdgeGroup currentGroup;
   private EdgeGroup previousGroup;
   /**
    * Set in onPrepare only when a source or target group provider exists. When false, the
    * overriding methods skip their grouping work and leave only the superclass behaviour.
    */
   private boolean active;
   /**
    * Providers found on the graph before installHooks replaced them. restoreProviders puts back
    * each non-null one and removes the key otherwise.
    */
   private DataSource savedSourceProvider;
   private DataSource savedTargetProvider;
   private DataSource savedPathProvider;
   private DataSource savedDescriptorProvider;
   private DataSource savedEdgeProvider;
   private DataSource savedNodeProvider;
   private DataSource savedLayoutDescriptor;
   private static final long KEY_MASK = com.jetbrains.python.psi.BitMaskNode.makeNode(2089340165535902552L, -7546447649040465901L, null)
         .mixIn(105198465328555L);

   protected void onPrepare(LayoutContext context) {
      super.onPrepare(context);
      LayoutGraph graph = context.getGraph();
      // Grouping turns on if either key has a provider, even if no two edges share an id. In that
      // case groupMap stays empty but the hooks are still installed.
      this.active = graph.getDataProvider(EdgeDataKeys.SOURCE_GROUP_KEY) != null || graph.getDataProvider(EdgeDataKeys.TARGET_GROUP_KEY) != null;
      if (this.active) {
         this.installHooks();
      }

   }

   protected void onFinish() {
      if (this.active) {
         this.restoreProviders();
         this.clearCaches();
         this.previousGroup = null;
         this.currentGroup = null;
      }

      super.onFinish();
   }

   private void installHooks() {
      long mask = KEY_MASK ^ 0x13c35b9cdff6L;
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      LayoutContext context = this.getContext();
      LayoutGraph graph = context.getGraph();
      DataSource sourceGroups = graph.getDataProvider(EdgeDataKeys.SOURCE_GROUP_KEY);
      DataSource targetGroups = graph.getDataProvider(EdgeDataKeys.TARGET_GROUP_KEY);
      // Maps each grouped edge to its EdgeGroup and is published under EDGE_GROUP_KEY. Later
      // phases look groups up through that key.
      EdgeMap groupMap = DataMaps.createEdgeMap();
      // Keeps one canonical instance per group. A freshly built EdgeGroup equal to a stored one is
      // swapped for the stored one, so all edges of a group share one edge list.
      HashMap uniqueGroups = new HashMap();
      graph.addDataProvider(RouterSupport.EDGE_GROUP_KEY, groupMap);
      EdgeList reversedEdges = new EdgeList();
      EdgeCursor cursor = graph.edges();

      while(true) {
         if (cursor.isValid()) {
            Edge edge = cursor.current();
            EdgeGroup group = null;
            if (earlyExit) {
               break;
            }

            // Source grouping is tried first and needs another out-edge of the same source with
            // the same id. Example: edges a and b leave n with id X and both join EdgeGroup(n, X,
            // false); a lone edge with id Y falls through to the target check.
            if (sourceGroups != null && sourceGroups.get(edge) != null) {
               Object groupId = sourceGroups.get(edge);
               if (hasSharedNeighbor(edge, groupId, sourceGroups, true)) {
                  group = new EdgeGroup(edge.source(), groupId, false);
               }
            }

            if (group == null && targetGroups != null && targetGroups.get(edge) != null) {
               Object groupId = targetGroups.get(edge);
               if (hasSharedNeighbor(edge, groupId, targetGroups, false)) {
                  // Target groups are anchored at the target node with the reversed flag set. The
                  // edge is only queued here and is reversed after the scan ends.
                  group = new EdgeGroup(edge.target(), groupId, true);
                  reversedEdges.add(edge);
               }
            }

            if (group != null) {
               if (uniqueGroups.containsKey(group)) {
                  group = (EdgeGroup)uniqueGroups.get(group);
                  if (earlyExit) {
                     uniqueGroups.put(group, group);
                  }
               } else {
                  uniqueGroups.put(group, group);
               }

               // The edge list grows across the scan because group is the canonical instance from
               // uniqueGroups.
               EdgeGroup.edgesOf(group).add(edge);
               groupMap.set(edge, group);
            }

            cursor.next();
            if (!earlyExit) {
               continue;
            }
         }

         // Created after the scan and before any reversal, because the next loop writes a flag for
         // each reversed edge.
         this.reversedFlags = DataMaps.createEdgeMap();
         break;
      }

      // Edges of a target group are reversed so that the whole group starts at one node.
      EdgeCursor reversedCursor = reversedEdges.edges();

      while(true) {
         if (reversedCursor.isValid()) {
            Edge edge = reversedCursor.current();
            // The stored path is reversed together with the edge, so it still runs from the edge's
            // new source to its new target.
            graph.reverseEdge(edge);
            PathUtil.reverse(graph.getPath(edge));
            this.reversedFlags.setBool(edge, true);
            reversedCursor.next();
            if (earlyExit) {
               break;
            }

            if (!earlyExit) {
               continue;
            }
         }

         // Originals are saved before the hooks below replace them. The group providers saved are
         // the ones read at the start of installHooks.
         this.savedPathProvider = graph.getDataProvider(EdgeDataKeys.PATH_KEY);
         this.savedDescriptorProvider = graph.getDataProvider(EdgeDataKeys.DESCRIPTOR_KEY);
         this.savedEdgeProvider = graph.getDataProvider(GraphKeys.EDGE_KEY);
         this.savedNodeProvider = graph.getDataProvider(GraphKeys.NODE_KEY);
         this.savedSourceProvider = sourceGroups;
         this.savedTargetProvider = targetGroups;
         // Each hook is constructed with this instance and stays installed until restoreProviders
         // runs in onFinish.
         graph.addDataProvider(EdgeDataKeys.PATH_KEY, new LookupMap(this));
         graph.addDataProvider(EdgeDataKeys.DESCRIPTOR_KEY, new DescriptorProviderHook(this));
         graph.addDataProvider(GraphKeys.EDGE_KEY, new EdgeProviderHook(this));
         graph.addDataProvider(GraphKeys.NODE_KEY, new NodeProviderHook(this));
         graph.addDataProvider(EdgeDataKeys.SOURCE_GROUP_KEY, new SourceProviderHook(this));
         graph.addDataProvider(EdgeDataKeys.TARGET_GROUP_KEY, new TargetProviderHook(this));
         break;
      }

      // Grouped edges get descriptors that know whether their edge was reversed.
      EdgeMap descriptors = DataMaps.createEdgeMap();
      EdgeCursor edgeCursor = graph.edges();

      while(edgeCursor.isValid()) {
         Edge edge = edgeCursor.current();
         EdgeLayoutDescriptor descriptor = context.getSettings().getDescriptor(edge);
         if (earlyExit) {
            return;
         }

         if (groupMap.get(edge) != null) {
            // Grouped edges get a LazyEdgeDescriptor built from the settings descriptor, the edge
            // and its reversed flag. Ungrouped edges keep the settings descriptor unchanged.
            descriptors.set(edge, new LazyEdgeDescriptor(this, descriptor, edge, this.reversedFlags.getBool(edge)));
            if (earlyExit) {
               descriptors.set(edge, descriptor);
            }
         } else {
            descriptors.set(edge, descriptor);
         }

         edgeCursor.next();
         if (earlyExit) {
            break;
         }
      }

      // The earlier provider under this key is kept, because routeEdges reads end lengths from it
      // and not from the lazy descriptors.
      this.savedLayoutDescriptor = graph.getDataProvider(RoutingOptions.DESCRIPTOR_KEY);
      graph.addDataProvider(RoutingOptions.DESCRIPTOR_KEY, descriptors);
   }

   /**
    * Returns whether another edge at the same end has the same group id: out-edges of the source
    * when sourceSide, otherwise in-edges of the target. Ids are compared with ==, so two equal but
    * distinct id objects do not count as shared.
    */
   private static boolean hasSharedNeighbor(Edge edge, Object groupId, DataSource groups, boolean sourceSide) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      EdgeCursor cursor = sourceSide ? edge.source().outEdges() : edge.target().inEdges();

      while(cursor.isValid()) {
         Edge other = cursor.current();
         if (other != edge && groups.get(other) == groupId) {
            return true;
         }

         cursor.next();
         if (earlyExit) {
            break;
         }
      }

      return false;
   }

   /**
    * For each key, puts the saved provider back, or removes the hook if nothing was saved. Then it
    * reverses the flagged edges again. This needs reversedFlags, so the map is cleared only at the
    * end.
    */
   private void restoreProviders() {
      long mask = KEY_MASK ^ 0x3c606c3987c3L;
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      LayoutGraph graph = this.getContext().getGraph();
      if (this.savedPathProvider != null) {
         graph.addDataProvider(EdgeDataKeys.PATH_KEY, this.savedPathProvider);
         this.savedPathProvider = null;
         if (earlyExit) {
            graph.removeDataProvider(EdgeDataKeys.PATH_KEY);
         }
      } else {
         graph.removeDataProvider(EdgeDataKeys.PATH_KEY);
      }

      if (this.savedDescriptorProvider != null) {
         graph.addDataProvider(EdgeDataKeys.DESCRIPTOR_KEY, this.savedDescriptorProvider);
         this.savedDescriptorProvider = null;
         if (earlyExit) {
            graph.removeDataProvider(EdgeDataKeys.DESCRIPTOR_KEY);
         }
      } else {
         graph.removeDataProvider(EdgeDataKeys.DESCRIPTOR_KEY);
      }

      if (this.savedEdgeProvider != null) {
         graph.addDataProvider(GraphKeys.EDGE_KEY, this.savedEdgeProvider);
         this.savedEdgeProvider = null;
         if (earlyExit) {
            graph.removeDataProvider(GraphKeys.EDGE_KEY);
         }
      } else {
         graph.removeDataProvider(GraphKeys.EDGE_KEY);
      }

      if (this.savedNodeProvider != null) {
         graph.addDataProvider(GraphKeys.NODE_KEY, this.savedNodeProvider);
         this.savedNodeProvider = null;
         if (earlyExit) {
            graph.removeDataProvider(GraphKeys.NODE_KEY);
         }
      } else {
         graph.removeDataProvider(GraphKeys.NODE_KEY);
      }

      if (this.savedSourceProvider != null) {
         graph.addDataProvider(EdgeDataKeys.SOURCE_GROUP_KEY, this.savedSourceProvider);
         this.savedSourceProvider = null;
         if (earlyExit) {
            graph.removeDataProvider(EdgeDataKeys.SOURCE_GROUP_KEY);
         }
      } else {
         graph.removeDataProvider(EdgeDataKeys.SOURCE_GROUP_KEY);
      }

      if (this.savedTargetProvider != null) {
         graph.addDataProvider(EdgeDataKeys.TARGET_GROUP_KEY, this.savedTargetProvider);
         this.savedTargetProvider = null;
         if (earlyExit) {
            graph.removeDataProvider(EdgeDataKeys.TARGET_GROUP_KEY);
         }
      } else {
         graph.removeDataProvider(EdgeDataKeys.TARGET_GROUP_KEY);
      }

      if (this.savedLayoutDescriptor != null) {
         graph.addDataProvider(RoutingOptions.DESCRIPTOR_KEY, this.savedLayoutDescriptor);
         this.savedLayoutDescriptor = null;
         if (earlyExit) {
            graph.removeDataProvider(RoutingOptions.DESCRIPTOR_KEY);
         }
      } else {
         graph.removeDataProvider(RoutingOptions.DESCRIPTOR_KEY);
      }

      // Undo the reversal of target group edges.
      EdgeCursor cursor = graph.edges();

      while(true) {
         if (cursor.isValid()) {
            Edge edge = cursor.current();
            if (earlyExit) {
               break;
            }

            if (this.reversedFlags.getBool(edge)) {
               graph.reverseEdge(edge);
               PathUtil.reverse(graph.getPath(edge));
            }

            cursor.next();
            if (!earlyExit) {
               continue;
            }
         }

         // installHooks added the group map without saving an earlier provider, so it is only
         // removed here.
         graph.removeDataProvider(RouterSupport.EDGE_GROUP_KEY);
         break;
      }

      this.reversedFlags = null;
   }

   /**
    * Runs after the superclass has routed the context's edges. It gathers the distinct groups of
    * those edges in first-seen order and finishes each group once: it sets the group's cost and
    * collects its route bends. The done flag makes later calls skip groups already handled.
    */
   protected void routeEdges(NodeContext context) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      super.routeEdges(context);
      if (!this.active) {
         return;
      }

      LayoutContext layoutContext = this.getContext();
      LayoutGraph graph = layoutContext.getGraph();
      DataSource groupMap = graph.getDataProvider(RouterSupport.EDGE_GROUP_KEY);
      if (groupMap != null) {
         HashSet seen = new HashSet();
         ArrayList groups = new ArrayList(2);
         EdgeCursor cursor = context.edges();

         while(cursor.isValid()) {
            EdgeGroup group = (EdgeGroup)groupMap.get(cursor.current());
            if (earlyExit) {
               return;
            }

            if (group != null && seen.add(group)) {
               groups.add(group);
            }

            cursor.next();
            if (earlyExit) {
               break;
            }
         }

         EdgeLayoutDescriptor defaultDescriptor = layoutContext.getSettings().getDefaultDescriptor();
         Iterator groupIterator = groups.iterator();

         while(groupIterator.hasNext()) {
            EdgeGroup group = (EdgeGroup)groupIterator.next();
            if (EdgeGroup.isDone(group)) {
               continue;
            }

            double minLength = 0.0D;

            for(int index = 0; index < EdgeGroup.edgesOf(group).size(); ++index) {
               Edge edge = EdgeGroup.edgesOf(group).get(index);
               boolean reversed = this.reversedFlags.getBool(edge);
               if (earlyExit) {
                  return;
               }

               EdgeLayoutDescriptor descriptor;
               // Uses the descriptors saved before installHooks. It falls back to the default
               // descriptor when nothing was saved or the saved provider has none for this edge.
               if (this.savedLayoutDescriptor != null) {
                  descriptor = (EdgeLayoutDescriptor)this.savedLayoutDescriptor.get(edge);
                  if (descriptor == null) {
                     descriptor = defaultDescriptor;
                     if (earlyExit) {
                        descriptor = defaultDescriptor;
                     }
                  }
               } else {
                  descriptor = defaultDescriptor;
               }

               // Reversed edges belong to target groups, so their target end length counts.
               // Example: source end lengths 10 and 15 in one source group give a cost of 15; if
               // all lengths are 0 the cost stays 0.
               minLength = Math.max(minLength, reversed ? descriptor.getTargetEndLength() : descriptor.getSourceEndLength());
               if (earlyExit) {
                  break;
               }
            }

            EdgeGroup.setCost(group, minLength);

            for(int index = 0; index < EdgeGroup.edgesOf(group).size(); ++index) {
               Edge edge = EdgeGroup.edgesOf(group).get(index);
               // Excluded edges still take part in the cost above but add no bends.
               boolean excluded = layoutContext.getSettings().isExcluded(edge, (GraphData)graph);
               if (earlyExit) {
                  return;
               }

               if (!excluded) {
                  RouteEntry entry = context.getRoutes().routeOfEdge(edge);
                  // Edges without a route entry or path add no bends.
                  if (entry != null && entry.path != null) {
                     ArrayList bends = entry.path.getBends();
                     int bendIndex = 0;

                     do {
                        if (bendIndex >= bends.size()) {
                           break;
                        }

                        Bend bend = (Bend)bends.get(bendIndex);
                        // Bends on a cell whose TARGETS or SOURCES attribute lists the edge's
                        // target node stay out of the group.
                        boolean member = this.isGroupMember(bend.getCell(), edge.target());
                        if (earlyExit) {
                           return;
                        }

                        if (!member) {
                           group.addBend(bend);
                        }

                        ++bendIndex;
                     } while(!earlyExit);
                  }
               }

               if (earlyExit) {
                  EdgeGroup.setDone(group, true);
                  return;
               }
            }

            EdgeGroup.setDone(group, true);
         }
      }
   }

   /**
    * Picks the group of the edge about to be routed. The groupMap lookup relies on installHooks
    * having registered the provider, which it does whenever active is set.
    */
   protected void updateCurrentGroup(NodeContext context) {
      super.updateCurrentGroup(context);
      if (!this.active) {
         return;
      }

      DataSource groupMap = this.getContext().getGraph().getDataProvider(RouterSupport.EDGE_GROUP_KEY);
      this.currentGroup = (EdgeGroup)groupMap.get(context.getEdge());
      // The caches last only between consecutive edges of the same group. Example: A and B in g1,
      // then C in g2: the caches are kept from A to B and cleared at C; an ungrouped edge always
      // clears them.
      if (this.currentGroup == null || this.previousGroup == null || !this.previousGroup.equals(this.currentGroup)) {
         this.clearCaches();
      }

      this.previousGroup = this.currentGroup;
   }

   private void clearCaches() {
      this.copyToOriginal.clear();
      this.segmentsByGroup.clear();
   }

   protected void processNode(NodeContext context) {
      if (!this.active) {
         return;
      }

      // Shadow segments are made only for edges that belong to a group.
      if (this.currentGroup != null) {
         this.createShadowSegments(context);
      }

   }

   protected void onNodeStart(NodeContext context) {
      if (!this.active) {
         return;
      }

      // The steps run in order: find the groups at this node, put originals back into chains, move
      // originals to their copies' positions, then split the routes of chains sharing a first
      // bend.
      List groups = this.collectGroups(context);
      this.insertSegments(groups);
      this.syncSegmentPositions(groups);
      this.assignGroupRoutes(context, groups);
   }

   /**
    * Returns the distinct groups, compared by equals, of the context's edges in first-seen order.
    * The list is empty when no group provider is registered.
    */
   private List collectGroups(NodeContext context) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      Set seen = new HashSet();
      ArrayList groups = new ArrayList(2);
      DataSource groupMap = this.getContext().getGraph().getDataProvider(RouterSupport.EDGE_GROUP_KEY);
      EdgeCursor cursor = context.edges();

      while(cursor.isValid()) {
         Edge edge = cursor.current();
         if (groupMap != null && groupMap.get(edge) != null && seen.add(groupMap.get(edge))) {
            groups.add(groupMap.get(edge));
         }

         cursor.next();
         if (earlyExit) {
            break;
         }
      }

      return groups;
   }

   /**
    * For each group edge whose chain has recorded copies, puts the original back at each copy's
    * index and points the next bend's previous link at it. Example: chain [s, c, t], with c a copy
    * of o, becomes [s, o, t] and t's previous becomes o.
    */
   private void insertSegments(List groups) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      Iterator groupIterator = groups.iterator();

      while(groupIterator.hasNext()) {
         EdgeGroup group = (EdgeGroup)groupIterator.next();

         for(int index = 0; index < EdgeGroup.edgesOf(group).size(); ++index) {
            Edge edge = EdgeGroup.edgesOf(group).get(index);
            BendChain chain = this.getRouting().getChains().getChain(edge);
            if (earlyExit) {
               return;
            }

            if (chain != null && this.segmentsByGroup.containsKey(chain)) {
               for(Bend copy : (List<Bend>)this.segmentsByGroup.get(chain)) {
                  Bend original = (Bend)this.copyToOriginal.get(copy);
                  int position = chain.indexOf(copy);
                  chain.set(position, original);
                  if (earlyExit) {
                     return;
                  }

                  if (chain.size() > position + 1) {
                     chain.get(position + 1).setPrevious(original);
                     if (earlyExit) {
                        break;
                     }
                  }
               }
            }

            if (earlyExit) {
               return;
            }
         }
      }
   }

   /**
    * Moves each original to the location of its copy found among the group's bends. Bends that are
    * not copies are left alone, and groups without bends are skipped.
    */
   private void syncSegmentPositions(List groups) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      Iterator groupIterator = groups.iterator();

      while(groupIterator.hasNext()) {
         EdgeGroup group = (EdgeGroup)groupIterator.next();
         List bends = EdgeGroup.bendsOf(group);
         if (bends.isEmpty()) {
            continue;
         }

         Iterator bendIterator = bends.iterator();

         while(bendIterator.hasNext()) {
            Bend bend = (Bend)bendIterator.next();
            boolean copied = this.copyToOriginal.containsKey(bend);
            if (earlyExit) {
               return;
            }

            if (copied) {
               ((Bend)this.copyToOriginal.get(bend)).setLocation(bend.getLocation());
               if (earlyExit) {
                  return;
               }
            }
         }
      }

   }

   private void assignGroupRoutes(NodeContext context, List groups) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      LayoutStageFactory factory = this.getContext().getSettings().getStageFactory();
      Iterator groupIterator = groups.iterator();

      while(groupIterator.hasNext()) {
         EdgeGroup group = (EdgeGroup)groupIterator.next();
         ArrayList chains = new ArrayList(EdgeGroup.edgesOf(group).size());

         for(int index = 0; index < EdgeGroup.edgesOf(group).size(); ++index) {
            Edge edge = EdgeGroup.edgesOf(group).get(index);
            BendChain chain = context.getChains().getChain(edge);
            if (earlyExit) {
               return;
            }

            // An edge without a chain gets one created from the routes; a null result is left out.
            if (chain == null) {
               chain = context.getRoutes().createChain(edge);
            }

            if (chain != null) {
               chains.add(chain);
            }

            if (earlyExit) {
               break;
            }
         }

         // Chains whose first bend matches are routed together; the rest are handled in later passes.
         while(!chains.isEmpty()) {
            Bend first = null;
            ArrayList routes = new ArrayList(chains.size());
            ArrayList matched = new ArrayList(chains.size());
            if (earlyExit) {
               return;
            }

            for(int index = 0; index < chains.size(); ++index) {
               BendChain chain = (BendChain)chains.get(index);
               Bend bend = chain.get(0);
               if (earlyExit) {
                  return;
               }

               // The first remaining chain always opens a batch. A later chain joins if its first
               // bend equals the batch's first bend, or lies on the same cell with the same anchor
               // object and either has no anchor or the same location.
               if (first == null) {
                  first = bend;
                  matched.add(chain);
                  routes.add(context.getRoutes().routeOfChain(chain));
               } else if (first.equals(bend) || first.getCell().equals(bend.getCell()) && first.getAnchor() == bend.getAnchor()
                     && (first.getAnchor() == null || first.getLocation().isSameAs(bend.getLocation()))) {
                  routes.add(context.getRoutes().routeOfChain(chain));
                  matched.add(chain);
               }

               if (earlyExit) {
                  break;
               }
            }

            // A batch with one route needs no split. For two or more, the splits act as a work
            // queue: each split's parts are appended and processed until split returns none.
            if (routes.size() > 1) {
               Polyline pending = new Polyline();
               pending.add(new PolylineSplit(routes, 0, factory));

               while(!pending.isEmpty()) {
                  Polyline parts = ((PolylineSplit)pending.remove(0)).split();
                  if (earlyExit) {
                     return;
                  }

                  if (parts.size() > 0) {
                     pending.appendAll(parts);
                     if (earlyExit) {
                        break;
                     }
                  }
               }
            }

            // The first chain always matches, so each pass removes at least one chain and the loop
            // ends. Example: c1 and c3 share a first bend and c2 does not: pass one splits {c1,
            // c3}, pass two has only c2 and splits nothing.
            if (chains.size() == matched.size()) {
               chains.clear();
               if (!earlyExit) {
                  continue;
               }
            }

            chains.removeAll(matched);
            if (earlyExit) {
               return;
            }
         }
      }

   }

   /**
    * The grouping penalty applies only while routing a grouped edge whose group already has bends,
    * and only to bends outside the group's candidates. In every other case the extra cost is 0.
    */
   protected double getAdditionalCost(Bend bend) {
      return this.currentGroup != null && !EdgeGroup.bendsOf(this.currentGroup).isEmpty() && !EdgeGroup.candidatesOf(this.currentGroup).contains(bend) ? this.getRouting().getOptions().getPenalties().getGroupingPenalty() : 0.0D;
   }

   /**
    * Appends the current group's bends to segments after clearing their marks. It does nothing
    * when grouping is off or the edge has no group.
    */
   protected void addGroupSegments(List segments) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      if (this.active) {
         if (this.currentGroup != null) {
            Iterator iterator = EdgeGroup.bendsOf(this.currentGroup).iterator();

            while(iterator.hasNext()) {
               Bend bend = (Bend)iterator.next();
               bend.setMarked(false);
               segments.add(bend);
               if (earlyExit) {
                  break;
               }
            }

         }
      }
   }

   /**
    * Gives the current group one bend per interior segment of the edge's chain. If the waypoint
    * for the segment matches the chain bend's location, the chain bend itself is added. Otherwise
    * a copy of the segment is moved to the waypoint and added, the chain bend is recorded as
    * replaced, and the copy is mapped to its original.
    */
   private void createShadowSegments(NodeContext context) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      BendChain chain = context.getChains().getChain(context.getEdge());
      if (chain != null) {
         ArrayList segments = new ArrayList(chain.size());
         HashMap chainBends = new HashMap();
         this.collectSegments(context, segments, chainBends);

         for(int index = 0; index < segments.size(); ++index) {
            Bend segment = (Bend)segments.get(index);
            Bend chainBend = (Bend)chainBends.get(segment);
            Span position = this.findRouteFor(chain, chainBend).getPosition();
            if (position.isSameAs(chainBend.getLocation())) {
               this.currentGroup.addBend(chainBend);
               if (!earlyExit) {
                  continue;
               }
            }

            Bend copy = new Bend(segment);
            copy.setLocation(position);
            this.copyToOriginal.put(copy, segment);
            this.currentGroup.addReplacedBend(chainBend);
            this.currentGroup.addBend(copy);
            if (earlyExit) {
               break;
            }
         }

      }
   }

   /**
    * Returns the route's waypoint for the bend. Failing that, it finds a recorded copy in this
    * chain whose original equals the bend and returns that copy's waypoint. It returns null when
    * neither exists.
    */
   private Port findRouteFor(BendChain chain, Bend bend) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      RouteEntry route = this.getRouting().getRoutes().routeOfChain(chain);
      Port waypoint = route.findWaypoint(bend);
      if (waypoint != null) {
         return waypoint;
      }

      for(Bend copy : (List<Bend>)this.segmentsByGroup.get(chain)) {
         Object original = this.copyToOriginal.get(copy);
         while(original.equals(bend)) {
            original = route.findWaypoint(copy);
            if (!earlyExit) {
               return (Port)original;
            }
         }
      }

      return null;
   }

   /**
    * Walks every bend of the current edge's chain and resets its cost to 0. Only bends whose cell
    * is neither the start nor the end cell are kept. A copy is reported by its original and also
    * listed under the chain in segmentsByGroup. chainBends maps each reported segment back to the
    * bend actually in the chain.
    */
   private void collectSegments(NodeContext context, List segments, HashMap chainBends) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      BendChain chain = context.getChains().getChain(context.getEdge());
      if (chain != null) {
         int index = 0;

         for(int count = chain.size(); index < count; ++index) {
            Bend bend = chain.get(index);
            bend.setCost(0.0D);
            Annotated cell = bend.getCell();
            if (!context.isStartCell(cell) && !context.isEndCell(cell)) {
               Bend original = bend;
               if (this.copyToOriginal.containsKey(bend)) {
                  original = (Bend)this.copyToOriginal.get(bend);
               }

               if (bend != original) {
                  List copies = (List)this.segmentsByGroup.get(chain);
                  if (copies == null) {
                     copies = new ArrayList(3);
                     this.segmentsByGroup.put(chain, copies);
                  }

                  copies.add(bend);
               }

               chainBends.put(original, bend);
               segments.add(original);
            }

            if (earlyExit) {
               break;
            }
         }

      }
   }

   /**
    * Checks the TARGETS list first, then SOURCES; a missing attribute counts as not containing the
    * node.
    */
   private boolean isGroupMember(Annotated cell, Node node) {
      List targets = this.getTargetEdges(cell);
      if (targets != null && targets.contains(node)) {
         return true;
      } else {
         List sources = this.getSourceEdges(cell);
         return sources != null && sources.contains(node);
      }
   }

   private List getSourceEdges(Annotated cell) {
      return (List)cell.getAttribute(DataKeys.SOURCES);
   }

   private List getTargetEdges(Annotated cell) {
      return (List)cell.getAttribute(DataKeys.TARGETS);
   }

    /**
     * These static accessors let other package classes read a given instance's fields. Each of
     * them returns null before installHooks and after restoreProviders.
     */
    static EdgeMap getReversedFlags(PolylineEdgeLayout layout) {
        return layout.reversedFlags;
    }

    static DataSource getSavedDescriptorProvider(PolylineEdgeLayout layout) {
        return layout.savedDescriptorProvider;
    }

    static DataSource getSavedPathProvider(PolylineEdgeLayout layout) {
        return layout.savedPathProvider;
    }

    static DataSource getSavedNodeProvider(PolylineEdgeLayout layout) {
        return layout.savedNodeProvider;
    }

    static DataSource getSavedEdgeProvider(PolylineEdgeLayout layout) {
        return layout.savedEdgeProvider;
    }

    static DataSource getSavedTargetProvider(PolylineEdgeLayout layout) {
        return layout.savedTargetProvider;
    }

    static DataSource getSavedSourceProvider(PolylineEdgeLayout layout) {
        return layout.savedSourceProvider;
    }
}
