/*
 * Feeds one step of a grouping run by walking the nodes the grouper collected from the start node.
 * For each node it appends a NodeStep and an ExpandStep to the shared owner.steps list, and
 * bundles nodes into GroupSteps at group nodes and at the end. Steps whose advance() finishes at
 * once are removed again. New nodes are taken only while owner.queue is empty, so a filled queue
 * pauses the walk until a later call.
 */
package app.canvas;

import app.graph.Node;
import java.util.ArrayList;
import java.util.Iterator;

final class GroupIterator implements Step {
  private final GroupingContext owner;
  private final Iterator nodeIterator;
  private ArrayList pending;

  GroupIterator(GroupingContext groupingContext) {
    owner = groupingContext;
    nodeIterator = owner.grouper.iterate(owner.grouper.collectNodes(owner.start));
    pending = new ArrayList();
  }

  /**
   * Returns true only when the node iterator is exhausted and every step added during this call
   * has already finished; stepCount tracks the steps added minus the steps removed.
   */
  public boolean advance() {
    boolean guard = DiagramNode.jumpGuard;
    int stepCount = 0;

    boolean hasNode;

    while (true) {
      if (nodeIterator.hasNext()) {
        boolean queueEmpty = owner.queue.isEmpty();

        if (guard) {
          hasNode = queueEmpty;
          break;
        }

        if (queueEmpty) {
          Node node = (Node) nodeIterator.next();
          // Marks the node by its index in the shared marker before any step for it exists.
          owner.marker.set(node.index());
          pending.add(node);

          // The current node is already in pending, so a group node closes a batch that includes
          // itself, and a fresh batch starts after it.
          if (owner.grouper.isGroupNode(node) && !pending.isEmpty()) {
            GroupStep grStep = new GroupStep(owner, pending);
            owner.steps.add(grStep);
            stepCount++;
            pending = new ArrayList();
          }

          NodeStep nodeStep = new NodeStep(owner, node);
          int nodeStepIndex = owner.steps.size();
          owner.steps.add(nodeStep);
          stepCount++;
          ExpandStep expandStep = new ExpandStep(owner, node);
          int expandStepIndex = owner.steps.size();
          owner.steps.add(expandStep);
          stepCount++;

          // The expand step is removed before the node step because it sits at the higher index;
          // removing the lower one first would shift expandStepIndex onto the wrong entry.
          if (expandStep.advance()) {
            owner.steps.remove(expandStepIndex);
            stepCount--;

            if (owner.queue.isEmpty() && nodeStep.advance()) {
              owner.steps.remove(nodeStepIndex);
              stepCount--;

              // When both steps for the node have finished and the queue is still empty, the
              // newest remaining step, such as a GroupStep just added, gets one chance to finish
              // too.
              if (stepCount > 0 && owner.queue.isEmpty()) {
                int lastStepIdx = owner.steps.size() - 1;

                if (((Step)owner.steps.get(lastStepIdx)).advance()) {
                  owner.steps.remove(lastStepIdx);
                  stepCount--;
                }
              }
            }
          }
          continue;
        }
      }
      // Reached when the nodes are exhausted or the queue is not empty; in the second case hasNode
      // stays true, so the partial batch is kept for a later call.
      hasNode = nodeIterator.hasNext();
      break;
    }

    if (!hasNode && !pending.isEmpty()) {
      GroupStep grStep = new GroupStep(owner, pending);
      int groupStepIndex = owner.steps.size();
      owner.steps.add(grStep);
      stepCount++;

      if (grStep.advance()) {
        owner.steps.remove(groupStepIndex);
        stepCount--;
      }

      pending = new ArrayList();
    }

    return !nodeIterator.hasNext() && stepCount == 0;
  }
}
