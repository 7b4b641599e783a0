// Stand-in for the Crashlytics kit, which no registry here serves: a kit to hand to Fabric.with.
package com.crashlytics.android

class Crashlytics
