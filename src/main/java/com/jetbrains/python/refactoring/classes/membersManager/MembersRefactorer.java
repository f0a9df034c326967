/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jetbrains.python.refactoring.classes.membersManager;

class MembersRefactorer {}
