package app.layout.hierarchic;

/** Coordinates a layered layout's route listeners. */
class LayoutCoordinator {
}
