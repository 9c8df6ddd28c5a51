// Stand-in for the base of the hot-update SDK's server replies (org.zenlavia.pack), which no registry serves.
package org.zenlavia.pack;

public class BaseResponse2 {
}
