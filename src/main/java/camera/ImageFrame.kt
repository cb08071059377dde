package camera

/** A frame captured into memory, handed to the capture's listener. */
class ImageFrame
