package ai.zenveno;

/**
 * The second full-screen ad host activity; its live instances are tracked with BBAActivity's.
 */
public class BBBActivity extends BBAActivity {
}
