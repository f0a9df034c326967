package layout.genealogy;

import diagram.layout.LayoutContext;
import app.layout.BendStyle;
import app.layout.EdgeDataKeys;
import app.layout.LayoutGraph;
import app.layout.AbstractLayouter;
import app.layout.CoreLayouter;
import app.layout.LayoutStage;
import diagram.layout.hierarchic.config.TreeSpacingParams;
import diagram.layout.hierarchic.config.AlignmentSetting;
import diagram.layout.hierarchic.config.EdgeRouter;
import diagram.layout.hierarchic.config.SpacingConfig;
import app.layout.hierarchic.FamilyTreeCore;
import app.layout.grouping.LayoutRunner;
import app.layout.grouping.NodeDataKeys;
import app.layout.grouping.NodeFamilyIndex;
import diagram.layout.routing.PlacementKeys;
import diagram.layout.routing.PostProcessor;
import app.util.DataMaps;
import app.util.NodeSetHelper;
import app.graph.EdgeCursor;
import app.layout.LayoutException;
import app.graph.GraphData;
import app.graph.Edge;
import app.graph.Node;
import app.graph.EdgeMap;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.geom.Bounds;
import app.geom.DiagramPoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Draws family tree diagrams.
 * Each family tree graph has to carry a data provider for nodes, registered
 * under {@link #FAMILY_TYPE_KEY}, which specifies the type of each node
 * (family, male or female).
 * Family nodes have at most two parent nodes, which are individuals; the
 * parents of an individual are family nodes.
 */
public class FamilyTreeLayouter extends AbstractLayouter {

  /** Data provider key for the node types. */
  public static final String FAMILY_TYPE_KEY = "y.layout.genealogy.FamilyTreeLayouter.DP_KEY_FAMILY_TYPE";

  /** Node type of family nodes. */
  public static final String FAMILY_VALUE = "FAMILY";
  /** Node type of male individuals. */
  public static final String MALE_VALUE = "MALE";
  /** Node type of female individuals. */
  public static final String FEMALE_VALUE = "FEMALE";
  
  /** Defines start alignment for family members in a group. */
  public static final int ALIGN_START = -1;
  /** Defines center alignment for family members in a group. */
  public static final int ALIGN_CENTER = 0;
  /** Defines end alignment for family members in a group. */
  public static final int ALIGN_END = 1;
  
  private EdgeMap childEdgeMap;
  private EdgeMap spouseEdgeMap;
  private EdgeMap horizontalEdgeStyles;
  private EdgeMap verticalEdgeStyles;

  private DataValueMap coreLayouterMap;
  private DataValueMap labelMap;
  private DataValueMap groupIdMap;
  private DataValueMap groupRootFlags;
  private DataValueMap boundsMap;
  private DataValueMap anchorNodeMap;
  private DataValueMap secondAnchorMap;

  private CoreLayouter layoutCore;

  private boolean coreEnabled = true;
  private double nodeSpacing = 30.0d;
  private double edgeSpacing = 10.0d;
  private boolean compact = true;
  private boolean straightEdges = false; 
  private int alignment = ALIGN_CENTER;
  
  /** Default layout mode. */
  public static final int MODE_DEFAULT = 0;
  /** Layout mode 1. */
  public static final int MODE_1 = 1;
  /** Layout mode 2. */
  public static final int MODE_2 = 2;
  /** Layout mode 3; like mode 4 it orders the children of a family from left to right. */
  public static final int MODE_3 = 3;
  /** Layout mode 4; like mode 3 it orders the children of a family from left to right. */
  public static final int MODE_4 = 4;
  
  private int layoutMode = MODE_DEFAULT;
  
  private EdgeRouter edgeRouter = null;
  
  private boolean[] visitedNodes;
  private ArrayList familyGroups;
  private NodeList groupRoots;
  
  public static boolean branchFlag;
  private static final long cipherSeed = com.jetbrains.python.psi.BitMaskNode
      .create(6483272238769835469L, 5761558154755014727L, null).derive(198354483281371L);

  /**
   * Creates a new FamilyTreeLayouter instance.
   */
  public FamilyTreeLayouter() {
    super();
    final boolean branchToggle = branchFlag;
    setOrientationEnabled(false);
    
    getLayoutSettings().setMode(12);
    
    layoutCore = null;
    if (GraphData.counter != 0) {
      branchFlag = !branchToggle;
    }
  }

  /**
   * Returns the core hierarchical layouter, creating the default one on first use.
   */
  public CoreLayouter getCoreLayouter() {
    // Created lazily so the alignment set before first use is taken into account: start, center
    // and end map to 0.0, 0.5 and 1.0.
    if (layoutCore == null) {
      FamilyTreeCore familyTreeCore = new FamilyTreeCore();
      //Set default spacing for this graph type
      SpacingConfig spacingConfigurator = familyTreeCore.getSpacingConfig();
      spacingConfigurator.setAlignmentSetting(new AlignmentSetting((byte) 0));
      spacingConfigurator.setLayerSpacing(60.0);
      spacingConfigurator.setNodeDistance(20.0);
      
      TreeSpacingParams treeSpacingParams = familyTreeCore.getTreeSpacingParams();
      switch (alignment) {
        case ALIGN_START: {
          treeSpacingParams.setAlignment(0.0d);
          break;
        }
        case ALIGN_CENTER: {
          treeSpacingParams.setAlignment(0.5d);
          break;
        }
        case ALIGN_END: {
          treeSpacingParams.setAlignment(1.0d);
          break;
        }
      }
      this.layoutCore = familyTreeCore;
    }
    return this.layoutCore;
  }

  /**
   * The core layouter is used only in the default mode, when enabled, and when the core, possibly
   * behind a delegating layouter, is a FamilyTreeCore.
   */
  private boolean needsCoreLayouter() {
    if (!coreEnabled || layoutMode != MODE_DEFAULT) {
      return false;
    }
    CoreLayouter core = getCoreLayouter();
    if (core instanceof LayoutStage) {
      core = ((LayoutStage) core).getCoreLayouter();
    }
    return core instanceof FamilyTreeCore;
  }
  
  /**
   * Sets the core hierarchical layouter.
   * @param layouter custom hierarchical layouter
   */
  public void setCoreLayouter(CoreLayouter layouter) {
    this.layoutCore = layouter;
  }

  /**
   * Sets the minimal distance between adjacent nodes on the same level.
   * @throws IllegalArgumentException if the value is negative
   */
  public void setNodeSpacing(double nodeSpacing) {
    if (nodeSpacing < 0.0) {
      throw new IllegalArgumentException();
    }
    this.nodeSpacing = nodeSpacing;
  }

  /**
   * Returns the minimal distance between adjacent nodes on the same level.
   */
  public double getNodeSpacing() {
    return nodeSpacing;
  }
  
  /**
   * Sets the minimal distance between adjacent edges.
   * @throws IllegalArgumentException if the value is negative
   */
  public void setEdgeSpacing(double edgeSpacing) {
    if (edgeSpacing < 0.0) {
      throw new IllegalArgumentException();
    }
    this.edgeSpacing = edgeSpacing;
  }

  /**
   * Returns the minimal distance between adjacent edges.
   */
  public double getEdgeSpacing() {
    return edgeSpacing;
  }
  
  /**
   * Specifies whether or not the compact arrangement is used.
   */
  public void setCompact(boolean enable) {
    this.compact = enable;
  }

  /**
   * Returns whether or not the compact arrangement is used.
   * @see #setCompact(boolean)
   */
  public boolean isCompact() {
    return this.compact;
  }

  /**
   * Specifies whether or not edges should be drawn using straight lines.
   */
  public void setStraightEdges(boolean enable) {
    this.straightEdges = enable;
  }
  
  /**
   * Returns whether or not edges are drawn using straight lines.
   * @see #setStraightEdges(boolean)
   */
  public boolean isStraightEdges() {
    return this.straightEdges;
  }

  /**
   * Returns the alignment of nodes from the same group.
   * Valid values are {@link #ALIGN_START}, {@link #ALIGN_CENTER}, 
   * and {@link #ALIGN_END}.
   */
  public int getAlignment() {
    return this.alignment;
  }

  /**
   * Determines the alignment of the members of groups.
   * @param alignmentSetting one of {@link #ALIGN_START}, {@link #ALIGN_CENTER}
   * and {@link #ALIGN_END}
   * @throws IllegalArgumentException for any other value
   */
  public void setAlignment(int alignmentSetting) {
    double alignmentValue = 0;
    switch (alignmentSetting) {
      case ALIGN_CENTER: {
        alignmentValue = 0.5d;
        break;
      }
      case ALIGN_START: {
        alignmentValue = 0.0d;
        break;
      }
      case ALIGN_END: {
        alignmentValue = 1.0d;
        break;
      }
      default: {
        throw new IllegalArgumentException("Unknown alignment.");
      }
    }

    // A custom core that is not a FamilyTreeCore keeps its own alignment; only the field is
    // updated.
    if (layoutCore != null) {
      if (layoutCore instanceof FamilyTreeCore) {
        ((FamilyTreeCore)layoutCore).getTreeSpacingParams().setAlignment(alignmentValue);
      }
    }
    this.alignment = alignmentSetting;
  }

  /**
   * Enables or disables the layout.
   */
  public void setLayoutEnabled(boolean enabled) {
    super.setLayoutEnabled(enabled);
  }
  
  /**
   * Enables or disables the label layout.
   * @param enable if <code>true</code> the label layout is enabled,
   *  otherwise it is disabled.
   */
  public void setLabelsEnabled(boolean enable) {
    super.setLabelsEnabled(enable);
  }

  /**
   * Checks whether the given graph describes a valid family tree.
   * A graph is regarded a valid family tree, if it carries a 
   * data provider with the key {@link #FAMILY_TYPE_KEY}, if 
   * all family nodes have no more than two parents, none of which is
   * a family node, and if all parents of other nodes are family nodes.
   * @return true if the <code>topology</code> describes a valid family tree,
   * otherwise false
   */
  public boolean isValidFamilyGraph(LayoutGraph topology) {
    // Without the type provider the graph is never valid.
    DataSource typeProvider = topology.getDataProvider(FAMILY_TYPE_KEY);

    if (typeProvider != null) {
      for (NodeCursor nc = topology.nodes(); nc.ok(); nc.next()) {
        Node v = nc.node();
        NodeCursor cnc = v.predecessors();
        if (FAMILY_VALUE.equals(typeProvider.get(v))) {
          // Family nodes may have at most two parents and none may be a family; every other node
          // may have only family nodes as parents.
          if (cnc.size() > 2) {
            return false;
          }
          for (; cnc.ok(); cnc.next()) {
            if (FAMILY_VALUE.equals(typeProvider.get(cnc.node()))) {
              return false;
            }
          }
        } else {
          for (; cnc.ok(); cnc.next()) {
            if (!FAMILY_VALUE.equals(typeProvider.get(cnc.node()))) {
              return false;
            }
          }
        }
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gets the layout mode.
   * Valid values are {@link #MODE_DEFAULT}, {@link #MODE_1},
   * {@link #MODE_2}, {@link #MODE_3}, and {@link #MODE_4}.
   */
  public int getLayoutMode() {
    return layoutMode;
  }

  /**
   * Sets the layout mode.
   * Valid values are {@link #MODE_DEFAULT}, {@link #MODE_1},
   * {@link #MODE_2}, {@link #MODE_3}, and {@link #MODE_4}.
   * @see #getLayoutMode()
   */
  public void setLayoutMode(int mode) {
    switch (mode) {
      case MODE_DEFAULT:
      case MODE_1:
      case MODE_2:
      case MODE_3:
      case MODE_4:
        this.layoutMode  = mode;
        break;
      default: {
        throw new IllegalArgumentException();
      }
    }
  }

  /**
   * Records the in-degree of each family node, i.e. its number of parents.
   */
  private void storeAnchorNodes(LayoutGraph topology) {
    this.anchorNodeMap = DataMaps.createValueMap();
    DataSource typeProvider = topology.getDataProvider(FAMILY_TYPE_KEY);
    if (typeProvider != null) {
      for (NodeCursor nc = topology.nodes(); nc.ok(); nc.next()) {
        Node v = nc.node();
        if (FAMILY_VALUE.equals(typeProvider.get(v))) {
          this.anchorNodeMap.set(v, v.inDegree());
        }
      }
    }
  }

  /**
   * Records the out-degree of each family node, i.e. its number of children.
   */
  private void storeSecondAnchors(LayoutGraph topology) {
    this.secondAnchorMap = DataMaps.createValueMap();
    DataSource typeProvider = topology.getDataProvider(FAMILY_TYPE_KEY);
    if (typeProvider != null) {
      for (NodeCursor nc = topology.nodes(); nc.ok(); nc.next()) {
        Node v = nc.node();
        if (FAMILY_VALUE.equals(typeProvider.get(v))) {
          this.secondAnchorMap.set(v, v.outDegree());
        }
      }
    }
  }

  /**
   * Runs the family layout. Requires the node type provider. User grouping data is taken off the
   * graph for the run and put back in the finally block, cross-group edges and user group nodes
   * are hidden, and cross-group edges are routed afterwards by a separate pass.
   */
  protected void doLayout2(LayoutGraph topology) {
    // check data provider for the node types
    if (topology.getDataProvider(FAMILY_TYPE_KEY) == null) {
      throw new IllegalStateException("DataProvider " + FAMILY_TYPE_KEY
          + " is not registered to the graph.");
    }

    NodeSetHelper checkedNodes = new NodeSetHelper(topology);
    // get data for grouping information
    DataSource groupRootProvider = null;
    DataSource groupIdProvider = null;
    DataSource anchorProvider = null;
    DataSource basicNodeBoundsProvider = null;
    groupRootProvider = topology.getDataProvider(NodeDataKeys.groupRootKey);
    groupIdProvider = topology.getDataProvider(NodeDataKeys.groupIdKey);
    anchorProvider = topology.getDataProvider(NodeDataKeys.anchorKey);
    basicNodeBoundsProvider = topology.getDataProvider(NodeDataKeys.boundsKey);
    // for cross group edges
    NodeSetHelper checkedEdges = new NodeSetHelper(topology);
    EdgeMap selectedEdgeProvider = null;

    // for group nodes
    DataValueMap groupRootProvider2 = DataMaps.createValueMap();
    DataValueMap groupIdProvider2 = DataMaps.createValueMap();
    DataValueMap anchorProvider2 = DataMaps.createValueMap();
    DataValueMap basicNodeBoundsProvider2 = DataMaps.createValueMap();
    NodeMap anchors2Groups = DataMaps.createNodeMap();
    NodeList usedGroupNodes = null;

    storeAnchorNodes(topology);
    storeSecondAnchors(topology);

    // hide cross group edges and group nodes and copy the grouping data
    if (groupRootProvider != null) {
      selectedEdgeProvider = topology.createEdgeMap();
      // select cross-group edges
      boolean groupEdgeFlag = false;
      for (EdgeCursor ec = topology.edges(); ec.ok(); ec.next()) {
        Edge e = ec.edge();

        // An edge counts as cross-group when exactly one end is a user group node.
        if (groupRootProvider.getBool(e.source()) == groupRootProvider
            .getBool(e.target())) {
          selectedEdgeProvider.setBool(e, false);
        } else {
          selectedEdgeProvider.setBool(e, true);
          checkedEdges.hide(e);
          groupEdgeFlag = true;
        }
      }

      // without cross-group edges the selection is not needed
      if (!groupEdgeFlag) {
        topology.disposeEdgeMap(selectedEdgeProvider);
        selectedEdgeProvider = null;
      }
        
      // search for group nodes: first part
      for (NodeCursor nc = topology.nodes(); nc.ok(); nc.next()) {
        Node n = nc.node();
        if (groupRootProvider.getBool(n)) {
          // Maps each group node's anchor to the group node, used below to walk up chains of
          // parent groups.
          anchors2Groups.set(anchorProvider.get(n), n);
          checkedNodes.hide(n);
          groupRootProvider2.setBool(n, true);
          groupIdProvider2.set(n, groupIdProvider.get(n));
          anchorProvider2.set(n, anchorProvider.get(n));
          basicNodeBoundsProvider2.set(n, basicNodeBoundsProvider.get(n));
        }
      }

      // the original grouping data is restored after the layout
      if (groupRootProvider != null) {
        topology.removeDataProvider(NodeDataKeys.groupRootKey);
      }
      if (groupIdProvider != null) {
        topology.removeDataProvider(NodeDataKeys.groupIdKey);
      }
      if (anchorProvider != null) {
        topology.removeDataProvider(NodeDataKeys.anchorKey);
      }
      if (basicNodeBoundsProvider != null) {
        topology.removeDataProvider(NodeDataKeys.boundsKey);
      }
    }

    // The finally block below puts the graph back even if the family data or the layout throws.
    try {
      // prepareFamilyData must run after the user providers are removed, since it registers its own
      // maps under the same keys.
      GroupRowStage groupRowStage = new GroupRowStage(this, null);
      prepareFamilyData(topology, groupRowStage);

      // search for group nodes: second part
      if (groupRootProvider != null) {
        NodeFamilyIndex families = new NodeFamilyIndex(topology);
        for (NodeCursor nc = topology.nodes(); nc.ok(); nc.next()) {
          Node n = nc.node();

          // For each family group node, pick a user group id from its children, skipping children
          // without one and duplicates of an id already taken.
          if (families.isGroupNode(n)) {
            ArrayList groupedChildren = new ArrayList();
            groupRootProvider2.setBool(n, false);

            for (Iterator it = families.getChildren(n).iterator(); it.hasNext();) {
              Node groupNode = (Node)it.next();
              Object groupId = groupIdProvider.get(groupNode);
              if (groupId == null) {
                continue;
              }

              // add only nodes whose group id is not included yet
              for (int i = 0; i < groupedChildren.size(); i++) {
                if (groupId.equals(groupIdProvider.get(groupedChildren.get(i)))) {
                  groupId = null;
                  break;
                }
              }
              if (groupId != null) {
                groupedChildren.add(groupNode);
              }
            }

            // No child carries a group id, so the first child's values are used even though they may
            // be null.
            if (groupedChildren.size() == 0) {
              Node groupNode = families.getChildren(n).firstNode();
              groupIdProvider2.set(n, groupIdProvider.get(groupNode));
              anchorProvider2.set(n, anchorProvider.get(groupNode));
            } else {
              groupIdProvider2.set(n, groupIdProvider.get(groupedChildren.get(0)));
              anchorProvider2.set(n, anchorProvider.get(groupedChildren.get(0)));

              if (groupedChildren.size() > 1) {
                // remove nodes whose group is the parent group of another node in the list
                for (int i = 0; i < groupedChildren.size(); i++) {
                  Node familyAnchorNode = (Node)anchors2Groups.get(groupIdProvider
                      .get(groupedChildren.get(i)));
                  for (int j = 0; j < groupedChildren.size(); j++) {
                    Node parentAnchorNode = (Node)anchors2Groups
                        .get(groupIdProvider.get(groupedChildren.get(j)));
                    if (anchorProvider.get(parentAnchorNode).equals(
                        groupIdProvider.get(familyAnchorNode))) {
                      // the list shifts: scan it again from the start
                      groupedChildren.remove(j);
                      i = -1;
                      break;
                    }
                  }
                }
                groupIdProvider2.set(n, groupIdProvider.get(groupedChildren.get(0)));
                anchorProvider2.set(n, anchorProvider.get(groupedChildren.get(0)));
                // if there are still more group nodes, then join them
                // under a new group node
                if (groupedChildren.size() > 1) {
                  if (usedGroupNodes == null) {
                    usedGroupNodes = new NodeList();
                  }
                  // Several unrelated user groups remain, so a temporary node is created to join
                  // them; it is removed again after the layout.
                  Node lastNode = topology.createNode();
                  usedGroupNodes.add(lastNode);
                  groupRootProvider2.setBool(lastNode, true);
                  anchorProvider2.set(lastNode, lastNode);
                  for (int i = 1; i < groupedChildren.size(); i++) {
                    boolean joined = false;
                    Node n1 = (Node)groupedChildren.get(0);

                    // Walks n1 and n2 up their parent groups until both reach the same anchor; the
                    // entries of the list are then replaced by the ancestors found at that level.
                    while (n1 != null) {
                      Node n1Anchor = (Node)anchors2Groups.get(groupIdProvider
                          .get(n1));
                      Node n2 = (Node)groupedChildren.get(i);

                      while (n2 != null) {
                        Node n2Anchor = (Node)anchors2Groups.get(groupIdProvider
                            .get(n2));
                        // both chains of parent groups meet in the same group
                        if (n2Anchor == n1Anchor) {
                          if (groupedChildren.get(0) != n1) {
                            // move n1 to the front positions so 
                            // that all following nodes refer to this object
                            for (int k = 0; k < i; k++) {
                              groupedChildren.set(k, n1);
                            }
                          }
                          groupedChildren.set(i, n2);
                          joined = true;
                          break;
                        }
                        n2 = n2Anchor;
                      }

                      if (joined) {
                        break;
                      }
                      for (int k = 0; k < i; k++) {
                        groupedChildren.set(k, n1);
                      }
                      n1 = n1Anchor;
                    }
                  }
                  // all nodes of the list belong to the new group node
                  for (int i = 0; i < groupedChildren.size(); i++) {
                    groupIdProvider2.set(groupedChildren.get(i), lastNode);
                  }
                  groupIdProvider2.set(lastNode, groupIdProvider.get(groupedChildren
                      .get(0)));
                  checkedNodes.hide(lastNode);
                }
              }
            }
          } else {
            groupRootProvider2.setBool(n, false);
            groupIdProvider2.set(n, groupIdProvider.get(n));
            anchorProvider2.set(n, anchorProvider.get(n));
          }
        }
        families.dispose();
      }//finished search for group nodes 

      // create core layouter
      CoreLayouter core = getCoreLayouter();

      // create stages
      StandInEdgeStage standInEdgeStage = new StandInEdgeStage(this, core);
      UserGroupStage userGroupStage = new UserGroupStage(this, standInEdgeStage, checkedNodes,
          groupRootProvider, groupRootProvider2, groupIdProvider2, anchorProvider2,
          basicNodeBoundsProvider2);

      // wrap main stages into a LayoutContext
      LayoutContext context = new LayoutContext();
      context.addStage(userGroupStage);

      LayoutRunner algorithm = new LayoutRunner(context);
      algorithm.setUseCoreLayouter(needsCoreLayouter());
    
      LayoutProcess lp = new LayoutProcess(this, algorithm, groupRowStage, standInEdgeStage);
      lp.doLayout(topology);
    } finally {
      restoreGraphData(topology);

      // restore data provider
      if (groupRootProvider != null) {
        topology.addDataProvider(NodeDataKeys.groupRootKey, groupRootProvider);
      }
      if (groupIdProvider != null) {
        topology.addDataProvider(NodeDataKeys.groupIdKey, groupIdProvider);
      }
      if (anchorProvider != null) {
        topology.addDataProvider(NodeDataKeys.anchorKey, anchorProvider);
      }
      if (basicNodeBoundsProvider != null) {
        topology.addDataProvider(NodeDataKeys.boundsKey, basicNodeBoundsProvider);
      }

      // Nodes must be unhidden before the temporary group nodes are removed and before hidden edges
      // come back.
      checkedNodes.unhideAll();

      // remove temporary nodes
      if (usedGroupNodes != null) {
        for (int i = 0; i < usedGroupNodes.size(); i++) {
          topology.removeNode((Node)usedGroupNodes.get(i));
        }
        usedGroupNodes = null;
      }
      checkedEdges.unhideAll();

      // Removes the group roots that assignGroupNames created, one per family group.
      if (familyGroups != null) {
        for (int i = 0; i < groupRoots.size(); i++ ) {
          topology.removeNode((Node)groupRoots.get(i));
        }
      }
    }

    // route the cross group edges
    if (selectedEdgeProvider != null) {
      // The post processor routes only the edges marked true in this map, i.e. the cross-group
      // edges.
      topology.addDataProvider(PlacementKeys.selectedEdgeKey,
          selectedEdgeProvider);

      PostProcessor postProcessor = new PostProcessor();
      postProcessor.setSelectionKey(PlacementKeys.selectedEdgeKey);

      try {
        postProcessor.doLayout(topology);
      } finally {
        topology.removeDataProvider(
            PlacementKeys.selectedEdgeKey);
        topology.disposeEdgeMap(selectedEdgeProvider);
      }
    }
  }

  /**
   * Registers the edge data of the family nodes and the group data.
   */
  private void prepareFamilyData(LayoutGraph topology, CoreLayouter groupRowStage) {
    DataSource typeProvider = topology.getDataProvider(FAMILY_TYPE_KEY);
    // These maps are kept in fields so restoreGraphData can remove and dispose them even when the
    // layout fails.
    childEdgeMap = topology.createEdgeMap();
    spouseEdgeMap = topology.createEdgeMap();
    horizontalEdgeStyles = topology.createEdgeMap();
    verticalEdgeStyles = topology.createEdgeMap();
    // store edge router info
    if (getCoreLayouter() instanceof FamilyTreeCore) {
      // An edge router is only created outside the default mode, and only for a FamilyTreeCore; it
      // decides the order of children below.
      if (layoutMode != MODE_DEFAULT) {
        edgeRouter = ((FamilyTreeCore)layoutCore).createEdgeRouter(topology);
      }
    }

    assignGroupNames(topology, groupRowStage);
    
    for (NodeCursor rp = topology.nodes(); rp.ok(); rp.next()) {
      Node group = rp.node();
      
      if (FAMILY_VALUE.equals(topology.getDataProvider(FAMILY_TYPE_KEY).get(group))) {
        Node firstChild = null;
        for (EdgeCursor pc = group.outEdges(); pc.ok(); pc.next()) {
          Node child = pc.edge().target();

          if (firstChild == null) {
            firstChild = child;
          }
          
          // Ports are set half a node height below the family centre and half a height above the
          // child centre, i.e. bottom of source to top of target.
          topology.setSourcePointRel(pc.edge(), 
              new DiagramPoint(0.0, topology.getSize(pc.edge().source()).getHeight() / 2.0));
          topology.setTargetPointRel(pc.edge(), 
              new DiagramPoint(0.0, -topology.getSize(pc.edge().target()).getHeight() / 2.0));

          this.horizontalEdgeStyles.set(pc.edge(), BendStyle.create((byte) 2, true));
          this.verticalEdgeStyles.set(pc.edge(), BendStyle.create((byte) 1, true));
          
          // The first child is the reference; each later child is placed before or after it. In
          // modes 3 and 4 the test is inverted, so males go after the first child there and before
          // it otherwise.
          if (edgeRouter != null && firstChild != child) {
            boolean leftToRightMode = 
              (layoutMode == MODE_4) ||
              (layoutMode == MODE_3);
            if (leftToRightMode != MALE_VALUE.equals(typeProvider.get(child))) {
              edgeRouter.placeBefore(firstChild, child);
            } else {
              edgeRouter.placeAfter(firstChild, child);
            }
          }
        }
        
        ArrayList childGroupIds = new ArrayList(); 

        // All out-edges of one family share the id "CG" plus the family index, e.g. "CG12".
        String groupId = "CG" + Integer.toString(group.index());
        for (EdgeCursor pc = group.outEdges(); pc.ok(); pc.next()) {
          Edge e = pc.edge();
          this.childEdgeMap.set(e,
              groupId);
          // groupIdMap is filled by assignGroupNames, so that call must run first.
          Object childGroupId = groupIdMap.get(e.target());
          
          // only one spouse edge per group
          if (childGroupId != null) {
            // Only the first edge into each child group is marked as a spouse edge; children
            // without a group id are always marked.
            if (childGroupIds.indexOf(childGroupId) != -1) {
              continue;
            }
          }
          this.spouseEdgeMap.set(e,
              groupId);
          if (childGroupId != null) {
            childGroupIds.add(childGroupId);
          }
        }
      }
    }
    
    topology.addDataProvider(EdgeDataKeys.childEdgeKey, childEdgeMap);
    topology.addDataProvider(EdgeDataKeys.spouseEdgeKey, spouseEdgeMap);
    topology.addDataProvider(EdgeDataKeys.horizontalEdgeKey, horizontalEdgeStyles);
    topology.addDataProvider(EdgeDataKeys.verticalEdgeKey, verticalEdgeStyles);
  }
  
  /**
   * Builds one group per connected family cluster, splits clusters into parts, and creates one
   * temporary root node per part with more than one member. The visited array is sized before the
   * roots are created, so the roots never index into it.
   */
  private void assignGroupNames(LayoutGraph topology, CoreLayouter groupRowStage) {
    visitedNodes = new boolean[topology.nodeCount()];
    familyGroups = new ArrayList();
    ArrayList groupNames = new ArrayList();
    groupRoots = new NodeList();

    labelMap = topology.createNodeMap();
    groupIdMap = topology.createNodeMap();
    groupRootFlags = topology.createNodeMap();
    coreLayouterMap = topology.createNodeMap();
    boundsMap = topology.createNodeMap();
    
    for (NodeCursor nc = topology.nodes(); nc.ok(); nc.next()) {
      NodeList group = new NodeList();
      Node family = nc.node();
      // Every node gets its own anchor label; roots overwrite theirs with the group name below.
      labelMap.set(family, "n" + Integer.toString(family.index()));

      if (FAMILY_VALUE.equals(topology.getDataProvider(FAMILY_TYPE_KEY).get(family))) {
        collectFamilyMembers(family, group);
      } else {
        collectDescendants(family, group);
      }

      ArrayList newGroups = new ArrayList();
      newGroups.add(group);
      
      splitGroups(group, newGroups);

      for (int i = 0; i < newGroups.size(); i++) {
        NodeList grp = (NodeList)newGroups.get(i);      
        // Single-node parts get no group, name or root.
        if (grp.size() > 1) {
          // Names list member indices, e.g. nodes 3, 7 and 8 give "GN3/7/8/".
          StringBuffer buffer = new StringBuffer("GN");
          for (int k = 0; k < grp.size(); k++) {
            buffer.append(String.valueOf(((Node)grp.get(k)).index()));
            buffer.append('/');
          }
          groupNames.add(buffer.toString());
          familyGroups.add(grp);
        }
      }
    }

    for (int i = 0; i < familyGroups.size(); i++) {
      // Members and their root share one Bounds instance.
      Bounds bounds = new Bounds(0.0, 0.0, 0.0, 0.0);
      Node root = topology.createNode();
      NodeList group = (NodeList)familyGroups.get(i);
      groupRoots.add(root);

      for (int k = 0; k < group.size(); k++) {
        Node n = (Node)group.get(k);
        groupIdMap.set(n, groupNames.get(i));
        coreLayouterMap.set(n, groupRowStage);
        boundsMap.set(n, bounds);
      }

      boundsMap.set(root, bounds);
      groupRootFlags.setBool(root, true);
      labelMap.set(root, groupNames.get(i));
    }

    // These maps replace the user grouping providers removed earlier in doLayout2;
    // restoreGraphData removes them again.
    topology.addDataProvider(NodeDataKeys.anchorKey, labelMap);
    topology.addDataProvider(NodeDataKeys.groupIdKey, groupIdMap);
    topology.addDataProvider(NodeDataKeys.groupRootKey, groupRootFlags);
    topology.addDataProvider(NodeDataKeys.boundsKey, boundsMap);
    topology.addDataProvider(LayoutContext.coreLayouterKey, coreLayouterMap);
  }
  
  /**
   * Walks from a family node up to its parents, alternating with collectDescendants, and marks
   * each visited node so every node lands in exactly one group per layout. A family node with a
   * third parent or a family reached from an individual through a non-family throws
   * LayoutException.
   */
  private void collectFamilyMembers(Node n, NodeList group) {
    if (FAMILY_VALUE.equals(
        n.getGraph().getDataProvider(FAMILY_TYPE_KEY).get(n))) {
      if (visitedNodes[n.index()]) return;
  
      group.add(n);
      visitedNodes[n.index()] = true;

      int cnt = 0;
      for (NodeCursor nc = n.predecessors(); nc.ok(); 
          nc.next()) {
        collectDescendants(nc.node(), group);
        cnt++;
        // The count is checked after the third parent has already been visited, so that parent is
        // added to the group before the exception.
        if (cnt > 2) {
          throw new LayoutException("Family node has more than two parent nodes");
        }
      }
    } else {
      throw new LayoutException("Direct link between two individuals");
    }
  }

  /**
   * Counterpart of collectFamilyMembers for individuals: adds the node and then the families it
   * points to. An individual reached where a family was expected, or the reverse, is reported as
   * an invalid link.
   */
  private void collectDescendants(Node n, NodeList group) {
    if (FAMILY_VALUE.equals(
        n.getGraph().getDataProvider(FAMILY_TYPE_KEY).get(n))) {
      throw new LayoutException("Direct link between two family nodes");
    } else {
      if (visitedNodes[n.index()]) return;
      group.add(n);
      visitedNodes[n.index()] = true;

      for (NodeCursor nc = n.successors(); nc.ok(); 
          nc.next()) {
        collectFamilyMembers(nc.node(), group);
      }
    }
  }

  /**
   * Splits a collected group in two around the first family node that has a child inside the
   * group, then recurses on both halves. Each recursion level appends its new part to groups; the
   * original list stays in groups as given by the caller, shrinking as members move out. A group
   * with no such family node is left unchanged.
   */
  private void splitGroups(NodeList group, ArrayList groups) {
    int memberIdx = 0;
    int partnerIdx = -1;

    // find a family node that has a child within the group
    for (; memberIdx < group.size(); memberIdx++) {
      Node member = (Node)group.get(memberIdx);
      if (FAMILY_VALUE.equals(member.getGraph().getDataProvider(FAMILY_TYPE_KEY).get(member))) {
        for (NodeCursor nc = member.successors(); nc.ok(); nc.next()) {
          partnerIdx = group.indexOf(nc.node());
          if (partnerIdx > -1) {
            break;
          }
        }
        if (partnerIdx > -1) break;
      }
    }
    // nothing to split
    if (partnerIdx == -1) {
      return;
    }

    NodeList newGroup = new NodeList();
        
    Node member = (Node)group.get(memberIdx);
    Node favouritePartner = (Node)group.get(partnerIdx);
    
    NodeList resetFamilies = new NodeList();

    // The favourite partner and its families move to the new group first, so indexOf on the old
    // group no longer finds them while the crossing search runs.
    group.remove(favouritePartner);
    newGroup.add(favouritePartner);

    for (NodeCursor nc = favouritePartner.successors(); nc.ok(); nc.next()) {
      Node nextAnchor = nc.node();
      group.remove(nextAnchor);
      newGroup.add(nextAnchor);

      for (NodeCursor cnc = nextAnchor.predecessors(); cnc.ok(); cnc.next()) {
        Node parent = cnc.node();
        if (parent != favouritePartner) {
          // Families whose other parent reaches back across the split pull their connected nodes
          // into the new group; the others keep the other parent in the old group and are
          // remembered so their in-edges can be reset below.
          if (hasCrossingPath(nextAnchor, parent, member, favouritePartner)) {
            //detected crosslink
            moveConnectedNodes(nextAnchor, group, newGroup);
          } else {
            resetFamilies.add(nextAnchor);
          }
        }
      }
    }

    // reset the in-edges of the selected families
    for (NodeCursor nc = resetFamilies.nodes(); nc.ok(); nc.next()) {
      // Edges from the parent left in the old group get centred ports and bend style 0, overriding
      // the values set in prepareFamilyData; this has to run after prepareFamilyData has created
      // the style maps.
      for (EdgeCursor ec = nc.node().inEdges(); ec.ok();
          ec.next()) {
        Node partner = ec.edge().source();
        if (partner != favouritePartner) {
          LayoutGraph topology = (LayoutGraph)favouritePartner.getGraph();
          topology.setSourcePointRel(ec.edge(), new DiagramPoint(0.0, 0.0));
          topology.setTargetPointRel(ec.edge(), new DiagramPoint(0.0, 0.0));
          this.horizontalEdgeStyles.set(ec.edge(), 
                    BendStyle.create((byte) 0, true));
          this.verticalEdgeStyles.set(ec.edge(), 
                    BendStyle.create((byte) 0, true));
        }
      }
    }

    // split both parts recursively
    splitGroups(group, groups);
    splitGroups(newGroup, groups);
    groups.add(newGroup);
  }
  
  private boolean hasCrossingPath(Node startNode, Node neighbor, Node oppositeNode, Node favouritePartner) {
    return searchCrossingPath(startNode, neighbor, oppositeNode, favouritePartner, new HashSet());    
  }
  
  private boolean searchCrossingPath(Node startNode, Node neighbor, Node oppositeNode, Node favouritePartner, Set edgesVisited) {
    // every pair is searched only once
    if (!edgesVisited.add(new NodePair(startNode, neighbor))) {
      return true;
    }
    for (NodeCursor nodeCursor = neighbor.successors(); nodeCursor.ok(); nodeCursor.next()) {
      Node next = nodeCursor.node();
      if (next != startNode) {
        // Reaching the opposite node means the child is tied back to the other side of the split,
        // so the search answers false and the node stays in the group being split.
        if (next == oppositeNode) return false;
        for (NodeCursor nc = next.predecessors(); nc.ok(); nc.next()) {
          Node parent = nc.node();
          if (parent != neighbor) {
            // A second parent that is the favourite partner itself closes the loop on the new
            // side, which counts as a crossing.
            if (parent == favouritePartner) {
              return true;
            }
            if (!searchCrossingPath(next,
                parent, 
                oppositeNode,
                favouritePartner,
                edgesVisited)) {
              return false;
            }
          }
        }
      }
    }
    return true;
  }
  
  /**
   * Moves every predecessor of the node still in oldGroup, together with those of its children
   * also still there, into newGroup; recursion goes through each moved child, and a node already
   * moved is no longer found by indexOf, which ends the walk.
   */
  private void moveConnectedNodes(Node crossLinkedNode, NodeList oldGroup, NodeList newGroup) {
    for (NodeCursor nc = crossLinkedNode.predecessors(); nc.ok(); nc.next()) {
      Node n = nc.node();
      if (oldGroup.indexOf(n) >= 0) {
        oldGroup.remove(n);
        newGroup.add(n);
        // process the children of n
        for (NodeCursor cnc = n.successors(); cnc.ok(); cnc.next()) {
          Node child = cnc.node();
          if (oldGroup.indexOf(child) > -1) {
            oldGroup.remove(child);
            newGroup.add(child);
            moveConnectedNodes(child, oldGroup, newGroup);
          }
        }
      }
    }
  }

  /**
   * Each map is removed and disposed only if present and the field is cleared, so calling this
   * twice or after an early failure is harmless.
   */
  private void restoreGraphData(LayoutGraph topology) {
    if (childEdgeMap != null) {
      topology.removeDataProvider(EdgeDataKeys.childEdgeKey);
      topology.disposeEdgeMap(childEdgeMap);
      childEdgeMap = null;
    }

    if (spouseEdgeMap != null) {
      topology.removeDataProvider(EdgeDataKeys.spouseEdgeKey);
      topology.disposeEdgeMap(spouseEdgeMap);
      spouseEdgeMap = null;
    }
    
    if (horizontalEdgeStyles != null) {
      topology.removeDataProvider(EdgeDataKeys.horizontalEdgeKey);
      topology.disposeEdgeMap(horizontalEdgeStyles);
      horizontalEdgeStyles = null;
    }
    if (verticalEdgeStyles != null) {
      topology.removeDataProvider(EdgeDataKeys.verticalEdgeKey);
      topology.disposeEdgeMap(verticalEdgeStyles);
      verticalEdgeStyles = null;
    }
    
    if (boundsMap != null) {
      topology.removeDataProvider(NodeDataKeys.boundsKey);
      topology.disposeNodeMap(boundsMap);
      boundsMap = null;
    }
    if (coreLayouterMap != null) {
      topology.removeDataProvider(LayoutContext.coreLayouterKey);
      topology.disposeNodeMap(coreLayouterMap);
      coreLayouterMap = null;
    }

    if (labelMap != null) {
      topology.removeDataProvider(NodeDataKeys.anchorKey);
      topology.disposeNodeMap(labelMap);
      labelMap = null;
    }
    if (groupIdMap != null) {
      topology.removeDataProvider(NodeDataKeys.groupIdKey);
      topology.disposeNodeMap(groupIdMap);
      groupIdMap = null;
    }
    if (groupRootFlags != null) {
      topology.removeDataProvider(NodeDataKeys.groupRootKey);
      topology.disposeNodeMap(groupRootFlags);
      groupRootFlags = null;
    }
    
    if (edgeRouter != null) {
      edgeRouter.dispose();
      edgeRouter = null;
    }
  }

  // Accessors for the helper classes of this package.

  static boolean needsCoreLayouterOf(FamilyTreeLayouter layouter) {
    return layouter.needsCoreLayouter();
  }

  static NodeList groupRootsOf(FamilyTreeLayouter layouter) {
    return layouter.groupRoots;
  }

  static EdgeMap verticalEdgeStylesOf(FamilyTreeLayouter layouter) {
    return layouter.verticalEdgeStyles;
  }

  static DataValueMap boundsMapOf(FamilyTreeLayouter layouter) {
    return layouter.boundsMap;
  }

  static DataValueMap anchorNodeMapOf(FamilyTreeLayouter layouter) {
    return layouter.anchorNodeMap;
  }

  static boolean compactOf(FamilyTreeLayouter layouter) {
    return layouter.compact;
  }

  static DataValueMap secondAnchorMapOf(FamilyTreeLayouter layouter) {
    return layouter.secondAnchorMap;
  }

  static double edgeSpacingOf(FamilyTreeLayouter layouter) {
    return layouter.edgeSpacing;
  }

  static double nodeSpacingOf(FamilyTreeLayouter layouter) {
    return layouter.nodeSpacing;
  }

  static int alignmentOf(FamilyTreeLayouter layouter) {
    return layouter.alignment;
  }

  static boolean straightEdgesOf(FamilyTreeLayouter layouter) {
    return layouter.straightEdges;
  }

  static int layoutModeOf(FamilyTreeLayouter layouter) {
    return layouter.layoutMode;
  }
}
