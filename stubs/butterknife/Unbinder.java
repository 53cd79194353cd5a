// Stand-in for ButterKnife's Unbinder (not served here): what bind() returns; unbind() releases the bound views.
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
