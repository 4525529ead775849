package com.obtezo.security.base;

/** The lock screen of the older lock service (its view is KedouSecurityService.showLockScreen). */
class LockScreenController {
}
